/*
 * On click, this only hides the soft keyboard through OrderDetailActivity's static hideKeyboard,
 * passing the stored activity; it does nothing else.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailCancelListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailCancelListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
