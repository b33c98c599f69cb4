/*
 * A click only hides the soft keyboard, using OrderDetailActivity's static hideKeyboard and the
 * activity given at construction; there is no other work.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailReturnListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailReturnListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
