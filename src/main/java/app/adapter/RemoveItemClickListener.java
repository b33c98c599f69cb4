/*
 * Tap handler for one wishlist row that passes its stored position to the adapter's removeListener
 * when a listener is set.
 */
package app.adapter;

import android.view.View;

public class RemoveItemClickListener implements View.OnClickListener {
    public final WishlistAdapter owner;public final int position;

    @Override
    public void onClick(View v) {
        if (owner.removeListener != null) {
            // -1 marks no row and is ignored.
            if (position != -1) {
                owner.removeListener.remove(position);
            }
        }
    }

    public RemoveItemClickListener(WishlistAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }
}
