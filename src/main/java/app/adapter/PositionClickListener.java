/*
 * Reports a tap on a wishlist row to the adapter's wishlistListener as onItemUpdated, using the
 * position fixed when this listener was made. If no listener is set or the position is
 * NO_POSITION, the tap does nothing.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PositionClickListener implements View.OnClickListener {
    public final WishlistAdapter adapter;
    public final int position;

    public PositionClickListener(WishlistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.wishlistListener != null) {
            if (position != RecyclerView.NO_POSITION) {
                adapter.wishlistListener.onItemUpdated(position);
            }
        }
    }
}
