/*
 * After each edit, this filters SpinnerActivity's items by a case-insensitive substring match on
 * the typed text, rebuilding filteredItems from scratch. The adapter is pointed at the new list
 * and refreshed only when the activity holds more than one item.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.Syvelix.UserApp.Activity.SpinnerActivity;

import app.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSearchWatcher implements android.text.TextWatcher {
    public final SpinnerActivity activity;

    public SpinnerSearchWatcher(SpinnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        String filterString = editable.toString();
        List itemsToShow = SpinnerActivity.jsonItems;
        // A new list is built on every edit, so the adapter gets a fresh list rather than one
        // changed in place.
        activity.filteredItems= new ArrayList<>();
        for (CategoryItem2 item : activity.items) {
            // Empty text matches every name, and "AB" matches "cab". A null name would throw here.
            if (item.name.toLowerCase().contains(filterString.toLowerCase())) {
                activity.filteredItems.add(item);
            }
        }
        // With one item or none, the adapter keeps the list it already has.
        if (1 < activity.items.size()) {
            activity.adapter.cities = activity.filteredItems;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
