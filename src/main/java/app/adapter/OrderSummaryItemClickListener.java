/*
 * Opens SingleProductActivity for a tapped order-summary row. It passes that row's product id from
 * OrderSummeryActivity.cartItems as "product_id", and "OrderSummeryActivity" as
 * "single_product_form".
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.OrderSummeryActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;

public class OrderSummaryItemClickListener implements View.OnClickListener {
    public final int position;
    public final StockSummaryAdapter adapter;

    public OrderSummaryItemClickListener(StockSummaryAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }
 @Override
    public void onClick(View v) {
        if (adapter.stockListener != null && position != RecyclerView.NO_POSITION) {
            // stockListener must be the OrderSummeryActivity or the cast throws. The position
            // indexes that activity's cartItems, so the list must still match the rows.
            OrderSummeryActivity activity = (OrderSummeryActivity) adapter.stockListener;
            Intent intent = new Intent(activity, SingleProductActivity.class);
            intent.putExtra("product_id", activity.cartItems.get(position).productId);
            intent.putExtra("single_product_form", "OrderSummeryActivity");
            activity.startActivity(intent);
        }
    }
}
