/*
 * Every click starts NotificationActivity from the stored ViewallActivity with an intent that has
 * no extras, so the new screen gets no data from here.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.NotificationActivity;
import com.Syvelix.UserApp.Activity.ViewallActivity;

/**
 * Opens the notification screen from ViewallActivity.
 */
public class ViewallNotificationListener implements android.view.View.OnClickListener    {

    public final ViewallActivity activity;

    public ViewallNotificationListener(ViewallActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NotificationActivity.class);
        activity.startActivity(intent);
    }

}
