/*
 * Click handler that routes a tap to the notification screen's onBackPressed, so the control
 * behaves like the back key.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.NotificationActivity;

public class NotificationBackListenerAlt implements View.OnClickListener {
    public final NotificationActivity activity;

    public NotificationBackListenerAlt(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
