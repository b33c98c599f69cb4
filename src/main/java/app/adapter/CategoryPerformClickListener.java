package app.adapter;

import android.view.View;

/**
 * Forwards taps on a category card area to its heart icon.
 */
public class CategoryPerformClickListener implements View.OnClickListener {

    public final CategoryCardAdapter.CardViewHolder holder;

    public CategoryPerformClickListener(CategoryCardAdapter adapter, CategoryCardAdapter.CardViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Runs whatever click listener the heart icon has at that moment.
     */
    public void onClick(View view) {
        this.holder.heartIcon.performClick();
    }
}
