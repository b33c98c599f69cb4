/*
 * Forwards a click on any view it is attached to into the holder's heart view, so the heart's own
 * click listener runs.
 */
package app.adapter;

import android.view.View;

public class CategoryPerformClickListener implements View.OnClickListener {

    public final DealAdapter.DealViewHolder holder;

    public CategoryPerformClickListener(DealAdapter adapter, DealAdapter.DealViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        this.holder.heart.performClick();
    }
}
