package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.SingleCategoriesActivity;

import app.state.AppSession;
import app.ui.category.SortingBottomSheet;

/**
 * Opens the sorting sheet from the single-category screen.
 */
public class SingleCategoriesSortListener2 implements View.OnClickListener {
    public final SingleCategoriesActivity activity;

    public SingleCategoriesSortListener2(SingleCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Written to the shared session before the sheet opens, so code reading categoryScope at
        // that point sees "single_cat".
        AppSession.instance.categoryScope = "single_cat";
        SortingBottomSheet sortingBottomSheet = new SortingBottomSheet();
        sortingBottomSheet.show(activity.getSupportFragmentManager(), "sortingBottomSheet");
    }
}
