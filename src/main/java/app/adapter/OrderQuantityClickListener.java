/*
 * Handles a tap on the increase-quantity control of an order summary row. When the stock flag is
 * "1", it raises the holder's count by one. If the new count is within stock, it records the count
 * in AppSession and in the row's CartItem3 and asks OrderSummeryActivity to update that row. Once
 * the count passes the available stock, it puts the count back to the stock limit and shows a
 * toast instead.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.OrderSummeryActivity;

import app.model.CartItem3;
import app.state.AppSession;
import common.util.StringUtils;

public class OrderQuantityClickListener implements View.OnClickListener {

    public final StockSummaryAdapter adapter;
    public final String maxStock;
    public final String stockFlag;
    public final StockSummaryAdapter.StockSummaryViewHolder holder;
    public final CartItem3 item;
    public final int position;

    public OrderQuantityClickListener(StockSummaryAdapter adapter, String maxStock, String stockFlag, StockSummaryAdapter.StockSummaryViewHolder holder, CartItem3 item, int position) {
        this.adapter = adapter;
        this.maxStock = maxStock;
        this.stockFlag = stockFlag;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Toast toast;
        // maxStock must hold a whole number; any other text throws NumberFormatException before
        // anything changes.
        int qnt = Integer.parseInt(maxStock);

        if (stockFlag.equalsIgnoreCase("1")) {
            ++holder.quantity;

            if (holder.quantity <= qnt) {
                StringUtils.setCountText(new StringBuilder(""), holder.quantity, holder.countView);
                AppSession.instance.chosenQuantity = holder.countView.getText().toString();
                item.quantity = holder.countView.getText().toString();

                // changeQuantity is reached through the adapter's listener cast to
                // OrderSummeryActivity, and only for a known row position.
                if (adapter.listener != null && position != RecyclerView.NO_POSITION) {
                    ((OrderSummeryActivity) adapter.listener).changeQuantity(position);
                }
            } else if (holder.quantity > qnt) {
                // Example: with stock 3 and a count of 3, the tap makes 4, which is set back to 3
                // with the message "Available stock is only 3".
                holder.quantity = qnt;
                StringUtils.setCountText(new StringBuilder(""), holder.quantity, holder.countView);
                String msg = "Available stock is only " + qnt;
                toast = Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            toast = Toast.makeText(adapter.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
