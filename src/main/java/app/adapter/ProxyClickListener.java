package app.adapter;

import android.view.View;

/**
 * Forwards this click to the holder's actionView, sharing its handler.
 */
public class ProxyClickListener implements View.OnClickListener {
    public final WishlistAdapter.WishlistViewHolder holder;

    public ProxyClickListener(WishlistAdapter adapter, WishlistAdapter.WishlistViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.actionView.performClick();
    }
}
