/*
 * Handles the heart on a product card for a logged-in user, meaning one with a non-empty
 * AppSession first name. With flag "1", it swaps back to the outline heart before handing the
 * position to adapter.offerListener.onDetailsClick. A user who is not logged in gets a login
 * toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;

public class WishlistRemoveClickListener implements View.OnClickListener {

    public final ProductCardAdapter adapter;
    public final int position;
    public final String flag;
    public final ProductCardAdapter.ProductViewHolder holder;

    public WishlistRemoveClickListener(
            ProductCardAdapter adapter,
            int position,
            String flag,
            ProductCardAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.flag = flag;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (AppSession.instance.firstName.length() > 0) {
            // A null offerListener or a position of -1 makes the tap do nothing.
            if (adapter.offerListener != null && position != -1) {
                if (flag.equalsIgnoreCase("1")) {
                    holder.heartIcon.setVisibility(View.VISIBLE);
                    holder.wishlistHeart.setVisibility(View.GONE);
                }
                adapter.offerListener.onDetailsClick(position);
            }
        } else {
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
