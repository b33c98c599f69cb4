/*
 * Opens the filter screen from a single category list, with the extra "filter" set to "Single
 * Categories". The screen is started without a request code, so no result is delivered back here.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.MainFilterActivity;
import com.Syvelix.UserApp.Activity.SingleCategoriesActivity;

public class SingleCategoriesFilterListener implements View.OnClickListener {
    public final SingleCategoriesActivity activity;

    public SingleCategoriesFilterListener(SingleCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainFilterActivity.class);
        intent.putExtra("filter", "Single Categories");
        activity.startActivity(intent);
    }
}
