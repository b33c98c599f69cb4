package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

/**
 * Each click passes the stored activity to OrderDetailActivity's static hideKeyboard, closing the
 * soft keyboard; nothing else happens here.
 */
public class OrderDetailTrackListener implements android.view.View.OnClickListener {
    public final OrderDetailActivity activity;
    public OrderDetailTrackListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.hideKeyboard(activity);
    }
}
