/*
 * Passes a collection item's wishlist tap to the adapter's detailListener as onItemLongClick, with
 * the position from bind time. This happens only when the user counts as logged in because the
 * AppSession first name is non-empty. Without a login it only shows a toast. With no
 * detailListener, or a position of -1, it does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;

// Wishlist button click for a collection item
public class WishlistClickListener10 implements View.OnClickListener {
    public final TrendingCollectionAdapter owner;

    /**
     * The position from bind time that is passed to onItemLongClick. A value of -1 blocks the
     * call.
     */
    public final int position;
    public final String productId;
    public final TrendingCollectionAdapter.CollectionViewHolder holder;

    public WishlistClickListener10(TrendingCollectionAdapter adapter,
                            int position,
                            String productId,
                            TrendingCollectionAdapter.CollectionViewHolder holder) {
        owner = adapter;
        this.position = position;
        this.productId = productId;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.instance.firstName.length() > 0) {
            // Both checks must pass. Otherwise the tap is dropped without a message.
            if (owner.detailListener != null && position != -1) {

                // For productId "1" the filled heart is shown before onItemLongClick is called.
                if(productId.equalsIgnoreCase("1")) {
                    holder.wishlistHeart.setVisibility(View.VISIBLE);
                    holder.heartButton.setVisibility(View.GONE);
                }
                // Any further handling of the tap happens in the detailListener implementation.
                owner.detailListener.onItemLongClick(position);
            }
        } else {
            Toast.makeText(owner.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
