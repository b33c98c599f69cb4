/*
 * The only effect of a click is the static OrderDetailActivity.hideKeyboard call with the stored
 * activity, which hides the soft keyboard.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailRefundListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailRefundListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
