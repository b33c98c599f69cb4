package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

/**
 * On click, this does no more than hide the soft keyboard by calling OrderDetailActivity's static
 * hideKeyboard with the stored activity.
 */
public class OrderDetailSupportListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailSupportListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
