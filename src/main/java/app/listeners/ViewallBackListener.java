/*
 * Keeps the ViewallActivity it was built with, and on every click calls that activity's
 * onBackPressed, the same path the system back key takes.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.ViewallActivity;

/**
 * Handles back navigation in ViewallActivity.
 */
public class ViewallBackListener implements android.view.View.OnClickListener    {

    public final ViewallActivity activity;

    public ViewallBackListener(ViewallActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
