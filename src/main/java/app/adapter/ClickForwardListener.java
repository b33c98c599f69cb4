/*
 * Turns a click on the view that holds this listener into a click on the holder's heart icon, so
 * the icon's own listener handles it.
 */
package app.adapter;

import android.view.View;

public class ClickForwardListener implements View.OnClickListener {
    public final TrendingAdapter2.TrendingViewHolder holder;

    public ClickForwardListener(TrendingAdapter2 trendingAdapter, TrendingAdapter2.TrendingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.heartIcon.performClick();
    }
}
