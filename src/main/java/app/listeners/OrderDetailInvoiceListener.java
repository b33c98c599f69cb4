/*
 * On each click, this hides the soft keyboard by passing the stored activity to
 * OrderDetailActivity.hideKeyboard, and does nothing more.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

public class OrderDetailInvoiceListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;

    public OrderDetailInvoiceListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
