/*
 * Click handler that dismisses the order detail screen's review dialog. That field must be set
 * before a tap can arrive.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailDismissListener implements View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.reviewDialog.dismiss();
    }
}
