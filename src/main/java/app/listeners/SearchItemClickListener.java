/*
 * When a suggestion is picked, it logs the static search query, closes the dropdown and filters
 * products by the search bar text. By then the auto-complete view has replaced that text with the
 * picked suggestion.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.Syvelix.UserApp.Activity.SearchActivity;

import common.util.StringUtils;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            StringUtils.appendAndLog(StringUtils.newBuilder(" search_bar.setOnItemClickListener product_name"),SearchActivity.searchQuery,"Orvane");
            activity.searchBar.dismissDropDown();
            activity.filterProducts(activity.searchBar.getText().toString());
    }
}
