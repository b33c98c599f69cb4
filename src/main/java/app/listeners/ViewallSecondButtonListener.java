/*
 * Calls performClick on the notification icon, so this button runs the icon's own listener and
 * behaves exactly like tapping the icon.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.ViewallActivity;

/**
 * Forwards the click to the notification icon of ViewallActivity.
 */
public class ViewallSecondButtonListener implements android.view.View.OnClickListener    {

    public final ViewallActivity activity;

    public ViewallSecondButtonListener(ViewallActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.notificationIcon.performClick();
    }

}
