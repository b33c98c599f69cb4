/*
 * Closes the order screen's review dialog on click; reviewDialog is used without a null check, so
 * it must already exist.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailDismissListener2 implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailDismissListener2(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reviewDialog.dismiss();
    }
}
