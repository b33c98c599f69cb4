package app.adapter;

import android.view.View;

/**
 * Forwards a click to the holder's actionView so both views run one handler.
 */
public class ReviewProxyClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;

    public ReviewProxyClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.actionView.performClick();
    }
}
