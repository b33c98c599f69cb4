/*
 * Click handler that hands a tap to the single category screen's back handling, like the system
 * back key.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.SingleCategoriesActivity;

public class SingleCategoriesBackListener implements View.OnClickListener {
    public final SingleCategoriesActivity activity;

    public SingleCategoriesBackListener(SingleCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
