/*
 * Opens the product page for a tapped cart row. On click, if the adapter has a removeListener and
 * the stored position is valid, it treats that listener as the CartActivity, reads the productId
 * at that position in its cartItems, and starts SingleProductActivity with "single_product_form"
 * set to "CartActivity".
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;

public class CartItemClickListener2 implements View.OnClickListener {
    public final CartAdapter adapter;
    /**
     * Fixed when the listener is built. It indexes the activity's cartItems, so that list must
     * line up with the rows.
     */
    public final int position;

    public CartItemClickListener2(CartAdapter myCartAdapter2, int position) {
        this.adapter = myCartAdapter2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.removeListener != null && position != RecyclerView.NO_POSITION) {
            Intent intent = new Intent(((CartActivity) adapter.removeListener), SingleProductActivity.class);
            intent.putExtra("product_id", ((CartActivity) adapter.removeListener).cartItems.get(position).productId);
            intent.putExtra("single_product_form", "CartActivity");
            ((CartActivity) adapter.removeListener).startActivity(intent);
        }
    }
}
