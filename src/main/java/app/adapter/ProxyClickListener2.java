/*
 * Forwards a click on the row to heartView through performClick, so the heart's own listener runs.
 */
package app.adapter;

import android.view.View;

public class ProxyClickListener2 implements View.OnClickListener {

    public final TrendingAdapter.TrendingHolder holder;

    @Override
    public void onClick(View v) {
        holder.heartView.performClick();
    }

    public ProxyClickListener2(TrendingAdapter adapter, TrendingAdapter.TrendingHolder holder) {
        this.holder = holder;
    }
}
