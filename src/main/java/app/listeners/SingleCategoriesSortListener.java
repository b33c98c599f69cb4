/*
 * Click handler for the sort control. It only shows a long toast saying sorting is unavailable and
 * performs no sorting.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.SingleCategoriesActivity;

public class SingleCategoriesSortListener implements View.OnClickListener {
    public final SingleCategoriesActivity activity;

    public SingleCategoriesSortListener(SingleCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity, "Soring can't done", Toast.LENGTH_LONG).show();
    }
}
