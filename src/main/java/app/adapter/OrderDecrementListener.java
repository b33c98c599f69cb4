/*
 * Lowers an order summary row's quantity by one when the inStock string equals "1", ignoring case,
 * and keeps the holder's views, the CartItem3 and the session value in step. The decremented count
 * is written into hideCountsView and tested twice. Text "0", or text containing "-", resets the
 * visible count and holder quantity to 1 with a "can't reduce" toast; otherwise the count is
 * copied to countView. Each branch then copies countView's text into
 * AppSession.instance.chosenQuantity and item.quantity, and asks the OrderSummeryActivity behind
 * the adapter's listener to changeQuantity for the row. Any other stock value only shows an
 * out-of-stock toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.OrderSummeryActivity;

import app.model.CartItem3;
import app.state.AppSession;
import common.util.StringUtils;

public class OrderDecrementListener implements View.OnClickListener {
    public final StockSummaryAdapter.StockSummaryViewHolder holder;
    public final CartItem3 item;
    public final String inStock;
    public final int position;
    public final StockSummaryAdapter adapter;

    public OrderDecrementListener(StockSummaryAdapter adapter, String inStock, StockSummaryAdapter.StockSummaryViewHolder holder, CartItem3 item, int position) {
        this.adapter = adapter;
        this.inStock = inStock;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // inStock is captured when the listener is built, and a null value would throw
        // NullPointerException on this call.
        if (inStock.equalsIgnoreCase("1")) {

            // The quantity is lowered before checking, so a row at 1 drops to 0 and is caught by
            // the reset.
            holder.quantity--;
            StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.hideCountsView);

            // hideCountsView holds the new value only as text to test; on this path countView
            // changes only through the reset.
            if (StringUtils.textEquals(holder.hideCountsView, "0")) {
                holder.countView.setText("1");
                holder.quantity = 1;
                Toast.makeText(adapter.context, "Count is already 1 can't reduce", Toast.LENGTH_LONG).show();

                AppSession.instance.chosenQuantity = holder.countView.getText().toString();

                // item.quantity stores the visible count's text, so the model keeps a string
                // rather than holder.quantity.
                item.quantity = holder.countView.getText().toString();
                // A null listener or a position of -1 skips the activity update; a listener that
                // is not an OrderSummeryActivity fails the cast.
                if (adapter.listener != null) {
                    if (position != -1) {
                        StockSummaryAdapter.OnStockChangeListener listener = adapter.listener;
                        ((OrderSummeryActivity) listener).changeQuantity(position);
                    }
                }


            } else {

                StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.countView);
                AppSession.instance.chosenQuantity = holder.countView.getText().toString();
                item.quantity = holder.countView.getText().toString();

                if (adapter.listener != null) {
                    if (position != -1) {
                        StockSummaryAdapter.OnStockChangeListener listener = adapter.listener;
                        ((OrderSummeryActivity) listener).changeQuantity(position);
                    }
                }


            }
            // This check runs after the first whatever its outcome, and the reset leaves
            // hideCountsView as it was. Example: at 1 the text "0" holds no "-", so the else
            // branch below also runs, and one tap shows one toast but calls changeQuantity twice,
            // the second time with quantity 1.
            if (holder.hideCountsView.getText().toString().contains("-")) {
                holder.countView.setText("1");
                holder.quantity = 1;
                Toast.makeText(adapter.context, "Count is already 1 can't reduce", Toast.LENGTH_LONG).show();

                AppSession.instance.chosenQuantity = holder.countView.getText().toString();

                item.quantity = holder.countView.getText().toString();
                if (adapter.listener != null) {
                    if (position != -1) {
                        StockSummaryAdapter.OnStockChangeListener listener = adapter.listener;
                        ((OrderSummeryActivity) listener).changeQuantity(position);
                    }
                }


            } else {


                StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.countView);
                AppSession.instance.chosenQuantity = holder.countView.getText().toString();
                item.quantity = holder.countView.getText().toString();

                if (adapter.listener != null) {
                    if (position != -1) {
                        StockSummaryAdapter.OnStockChangeListener listener = adapter.listener;
                        ((OrderSummeryActivity) listener).changeQuantity(position);
                    }
                }


            }
        } else {

            // Out of stock: nothing in the holder, the item or the session changes.
            Toast.makeText(adapter.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();


        }
    }
}
