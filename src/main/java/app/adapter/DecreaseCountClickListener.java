/*
 * Handles a tap on the decrease button of a wishlist row. It lowers the row holder's quantity by
 * one and mirrors the new value into the visible count and into AppSession.instance.chosenQuantity
 * and product.cartQuantity. It acts only when stockStatus is not "0" and the stock label matches
 * "1"; otherwise it shows an out-of-stock toast. The value never goes below 1.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.model.CartItem2;
import app.state.AppSession;
import common.util.StringUtils;

public class DecreaseCountClickListener implements View.OnClickListener {
    public final WishlistAdapter owner;
    public final String stockStatus;
    public final WishlistAdapter.WishlistViewHolder holder;
    public final CartItem2 product;

    public DecreaseCountClickListener(
            WishlistAdapter adapter, String stockStatus, WishlistAdapter.WishlistViewHolder holder, CartItem2 product) {
        super();
        owner = adapter;
        this.stockStatus = stockStatus;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // Both an out-of-stock status ("0") and a stock label other than "1" lead to the same
        // toast. In either case nothing is decremented.
        if(!this.stockStatus.equals("0")) {
            if(StringUtils.textEquals(holder.stockLabelView, "1")) {
                // The decremented value goes first into hideCountsView, which serves as a check
                // field. The visible countView is written only after the checks below.
                --holder.quantity;
                TextView textView = holder.hideCountsView;
                StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, textView);
                // With quantity 1, the decrement gives 0, so the row is reset to 1 with a toast.
                // With quantity 3, it gives 2, which is copied to countView.
                if(StringUtils.textEquals(holder.hideCountsView, "0")) {
                    holder.countView.setText("1");
                    holder.quantity = 1;
                    Toast.makeText(this.owner.context, "Count is already 1 can\'t reduce", Toast.LENGTH_LONG).show();
                }
                else {
                    TextView textView2 = holder.countView;
                    StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, textView2);
                }

                AppSession.instance.chosenQuantity = String.valueOf(holder.countView.getText());

                // This is a second guard for a negative value in hideCountsView. It resets the
                // count to 1 in the same way.
                if (holder.hideCountsView.getText().toString().contains("-")){
                    holder.countView.setText("1");
                    holder.quantity = 1;
                    Toast.makeText(this.owner.context, "Count is already 1 can\'t reduce", Toast.LENGTH_LONG).show();
                } else {
                    TextView textView2 = holder.countView;
                    StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, textView2);
                }

                AppSession.instance.chosenQuantity = String.valueOf(holder.countView.getText());
                // The session and the product are updated from countView's final text, so both see
                // the clamped value.
                this.product.cartQuantity = String.valueOf(holder.countView.getText());
            } else {
                Toast.makeText(owner.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(owner.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
        }
    }

}
