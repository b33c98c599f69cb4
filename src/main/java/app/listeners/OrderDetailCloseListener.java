/*
 * Click handler that passes the order detail activity to its static hideKeyboard helper to close
 * the soft keyboard.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailCloseListener implements View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
