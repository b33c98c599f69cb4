/*
 * A click only calls OrderDetailActivity's static hideKeyboard with the stored activity, closing
 * the soft keyboard; no other action follows.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailHelpListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailHelpListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
