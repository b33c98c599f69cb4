/*
 * Runs a product search when the keyboard's search action is pressed. It closes the suggestion
 * dropdown and filters by the current search bar text.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.Syvelix.UserApp.Activity.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchBar.dismissDropDown();
            activity.filterProducts(activity.searchBar.getText().toString());
            return true;
        }
        // Returning false for other actions leaves them to the default editor handling.
        return false;
    }
}
