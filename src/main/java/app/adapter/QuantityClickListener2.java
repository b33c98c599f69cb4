/*
 * Handles a tap on the increase-quantity control of a cart row in CartAdapter. For an in-stock row
 * it raises the holder's count by one. It then checks a fixed cap of 10 before the stock limit
 * taken from quantity. When either limit clamps the count, a message goes to
 * CartActivity.onCountChanged; otherwise the new count goes to CartActivity.updateQuantity.
 * Messages are sent through the adapter's timerListener and updates through its wishlistListener,
 * and both are cast to CartActivity.
 */
package app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;

import app.state.AppSession;
import common.util.StringUtils;

public class QuantityClickListener2 implements View.OnClickListener {

    public final CartAdapter adapter;
    /**
     * Holds the available stock as text and is parsed on each tap, so non-numeric text throws
     * NumberFormatException.
     */
    public final String quantity;
    public final CartAdapter.CartViewHolder holder;
    public final int position;

    public QuantityClickListener2(CartAdapter adapter, String quantity, CartAdapter.CartViewHolder holder, int position) {
        this.adapter = adapter;
        this.quantity = quantity;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int qnt = Integer.parseInt(quantity);

        // The stock flag is read from the text of holder.stockView; only "1" lets the count
        // change.
        if (StringUtils.textEquals(holder.stockView, "1")) {
            ++holder.quantity;

            Log.e("OMG","holder.pro_count = "+holder.quantity+" , qnt = "+qnt );

            // Going past 10 clamps the count and sends the limit message without calling
            // updateQuantity. For example, going from 10 to 11 shows the message and keeps
            // 10.
            if (holder.quantity > 10) {
                Log.e("OMG", "holder.pro_count = " + holder.quantity);
                holder.quantity = 10;
                StringUtils.setCountText(new StringBuilder(""), holder.quantity, holder.countView);
                if (adapter.timerListener != null && position != RecyclerView.NO_POSITION) {
                    ((CartActivity) adapter.timerListener).onCountChanged(position,"You can order maximum 10 product");
                }
            } else if(holder.quantity <= qnt) {
                // Within stock, the new count goes to AppSession.instance.chosenQuantity and then
                // to the activity.
                Log.e("OMG","holder.pro_count = "+holder.quantity+" , <= qnt = "+qnt );
                StringUtils.setCountText(new StringBuilder(""), holder.quantity, holder.countView);
                AppSession.instance.chosenQuantity = holder.countView.getText().toString();
                if (adapter.wishlistListener != null && position != RecyclerView.NO_POSITION) {

                    String status = AppSession.instance.chosenQuantity;
                    ((CartActivity) adapter.wishlistListener).updateQuantity(position, status);
                }
            }else if (holder.quantity > qnt) {
                // Example: with stock 5 and a count of 5, the tap makes 6, which is neither above
                // 10 nor within stock, so it returns to 5 and the stock message goes to the
                // activity. With stock 15, the cap of 10 applies first.
                holder.quantity = qnt;
                holder.countView.setText("" + holder.quantity);
                Log.e("OMG","holder.pro_count = "+holder.quantity+" , > qnt = "+qnt );

                if (adapter.timerListener != null && position != RecyclerView.NO_POSITION) {

                    String message = StringUtils.joinWithNumber("Available stock is only ", qnt);
                    ((CartActivity) adapter.timerListener).onCountChanged(position,message);
                }
            }
        } else {
            Toast.makeText(adapter.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
        }
    }
}
