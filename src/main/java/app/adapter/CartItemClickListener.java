/*
 * Handles a tap that removes a cart row. It looks up the product id at the row's position in
 * CartActivity.cartItems, stores it in pendingProductId and then calls removeFromCart with it.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;

public class CartItemClickListener implements View.OnClickListener {
    public final int position;
    public final CartAdapter adapter;

    public CartItemClickListener(CartAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.quantityListener != null && position != RecyclerView.NO_POSITION) {
            // quantityListener must be the CartActivity itself or the cast throws.
            // pendingProductId is set first, so it already holds the id while removeFromCart runs.
            CartActivity activity = (CartActivity) adapter.quantityListener;
            String pid = activity.cartItems.get(position).productId;
            activity.pendingProductId = pid;
            activity.removeFromCart(pid);
        }
    }
}
