/*
 * Handles a wishlist tap on a most-ordered item when AppSession.instance.deviceToken is nonempty,
 * and otherwise shows a login toast. With the adapter's cartListener set and a position other than
 * -1, an in-stock item (inStock "1", any case) first has heartView shown and wishlistHeartView
 * hidden. cartListener.onWishlistClick2(position) is then called whether or not the item is in
 * stock.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;

public class WishlistClickListener7 implements View.OnClickListener {
    public final MostOrderedAdapter.MostOrderedViewHolder holder;
    public final String inStock;
    public final int position;
    public final MostOrderedAdapter adapter;

    public WishlistClickListener7(MostOrderedAdapter adapter, int position, String inStock, MostOrderedAdapter.MostOrderedViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.inStock = inStock;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        if (AppSession.instance.deviceToken.length() > 0) {

            if (adapter.cartListener != null) {
                if (position != -1) {

                    if (inStock.equalsIgnoreCase("1")) {

                        holder.heartView.setVisibility(View.VISIBLE);
                        holder.wishlistHeartView.setVisibility(View.GONE);
                    }
                    adapter.cartListener.onWishlistClick2(position);
                }
            }

        } else {

            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
