/*
 * Click handler on the search screen whose only effect is calling the activity's hideKeyboard to
 * close the soft keyboard.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.SearchActivity;

import app.adapter.ProductCardAdapter;

public class SearchRefreshListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchActivity self = this.activity;
        ProductCardAdapter adapter = SearchActivity.productCardAdapter;
        self.hideKeyboard();
    }
}
