/*
 * Tap handler for a wishlist row's cart control that forwards the row position to the adapter's
 * cartListener, unless the stored stock status marks the item as out of stock.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

public class StockAwareClickListener implements View.OnClickListener {
    public final WishlistAdapter owner;

    public final String stockStatus;
    public final int position;

    @Override
    public void onClick(View view) {
        if (owner.cartListener != null) {
            // Only the exact text "0" means out of stock, and any other value goes ahead. With no
            // cartListener set, even the toast is skipped.
            if (!stockStatus.equals("0")) {
                if (position != -1) {
                    owner.cartListener.onItemAdded(position);
                }
            } else {
                Toast.makeText(owner.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
            }
        }
    }

    public StockAwareClickListener(WishlistAdapter adapter, String stockStatus, int positionNum) {
        owner = adapter;
        this.stockStatus = stockStatus;
        position = positionNum;
    }
}
