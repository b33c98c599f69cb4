/*
 * Click handler that hands a tap to the search screen's back handling, like the system back key.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.SearchActivity;

public class SearchBackListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
