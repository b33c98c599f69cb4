/*
 * Feeds product suggestions to a search field. The filter narrows a private copy of the full
 * product list by a case-insensitive substring of the name. publishResults then replaces the
 * adapter's shown items with the result. getView draws each suggestion's name and id. Choosing a
 * suggestion also writes its name into SearchActivity.searchQuery.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.Syvelix.UserApp.Activity.SearchActivity;
import com.Syvelix.UserApp.R;

import app.common.model.ProductItem2;
import common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends ArrayAdapter<ProductItem2> {
    /**
     * This is the unfiltered source for every filter pass. It is copied in the constructor, so
     * clearing the shown list in publishResults never shrinks it.
     */
    public List<ProductItem2> items;
    public Filter filter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking a suggestion also stores its name in SearchActivity.searchQuery. The field
            // view receives that same name as its text.
            ProductItem2 aoi = (ProductItem2) (resultValue);
            String regionName = aoi.id;
            ProductCardAdapter adapter = SearchActivity.productCardAdapter;

            SearchActivity.searchQuery = aoi.name;
            StringUtils.appendAndLog(StringUtils.newBuilder("state id = ").append(aoi.id).append(" , name = "), aoi.name, "Kryon");
            return SearchActivity.searchQuery;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            List<ProductItem2> suggestions = new ArrayList<>();

            // A null or empty query returns every product.
            if (constraint == null || constraint.length() == 0) {
                result.values = suggestions;
                suggestions.addAll(items);
                result.count = suggestions.size();
            } else {
                // The query is lowercased and trimmed, then matched anywhere in the lowercased
                // name. For example, " Shi" matches "T-Shirt".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ProductItem2 city : items) {
                    if (city.name.toLowerCase().contains(filterPattern))
                        suggestions.add(city);
                }
                result.values = suggestions;
                result.count = suggestions.size();
            }

            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Clear, add and notify must run in this order so the list shows only the new matches.
            clear();
            addAll((List<ProductItem2>) results.values);
            notifyDataSetChanged();
        }
    };

    public ProductSearchAdapter(Context context, List<ProductItem2> items) {
        super(context, 0, items);
        this.items = new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.autocompleteproduct_card, parent, false);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.city_name);
        TextView city_idView = (TextView)convertView.findViewById(R.id.city_id);
        ProductItem2 city = getItem(position);
        // A null item leaves whatever text the recycled row already held.
        if (city != null) {
            textView.setText(city.name);
            city_idView.setText(city.id);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
