/*
 * Reuses the cart icon's own click listener through performClick, so this button always does
 * whatever the icon does.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.ViewallActivity;

/**
 * Forwards the click to the cart icon of ViewallActivity.
 */
public class ViewallFirstButtonListener implements android.view.View.OnClickListener    {

    public final ViewallActivity activity;

    public ViewallFirstButtonListener(ViewallActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.cartIcon.performClick();
    }

}
