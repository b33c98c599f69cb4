/*
 * Click handler that closes the order detail activity's review dialog. The dialog must already
 * exist when the tap arrives.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailDismissListenerAlt implements View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailDismissListenerAlt(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.reviewDialog.dismiss();
    }
}
