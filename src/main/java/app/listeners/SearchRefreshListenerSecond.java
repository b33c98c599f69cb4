/*
 * Click handler on the search screen that only hides the soft keyboard by calling the activity's
 * hideKeyboard method.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.SearchActivity;

import app.adapter.ProductCardAdapter;

public class SearchRefreshListenerSecond implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchRefreshListenerSecond(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchActivity self = this.activity;
        ProductCardAdapter adapter = SearchActivity.productCardAdapter;
        self.hideKeyboard();
    }
}
