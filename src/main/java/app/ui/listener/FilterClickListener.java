/*
 * Click handler that opens MainFilterActivity from the given NcategoriesActivity, passing "Total
 * Categories" under the "filter" extra.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.MainFilterActivity;
import com.Syvelix.UserApp.NagivationActivity.NcategoriesActivity;

public class FilterClickListener implements View.OnClickListener {

    public final NcategoriesActivity activity;

    public FilterClickListener(NcategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), MainFilterActivity.class);
        intent.putExtra("filter", "Total Categories");
        // Started from the activity, so no new-task flag is needed even though the intent uses the
        // application context.
        activity.startActivity(intent);
    }
}
