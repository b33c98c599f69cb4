/*
 * Click handler that forwards a tap to the activity's cancel layout through performClick, running
 * whatever listener that layout holds.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.Order_cancel_Activity;

public class OrderCancelProxyListener implements View.OnClickListener {
    public final Order_cancel_Activity activity;

    public OrderCancelProxyListener(Order_cancel_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelLayout.performClick();
    }
}
