/*
 * Relays any click to the holder's heartLayout through performClick, so the view it is attached to
 * behaves like the heart area. The adapter argument is not stored.
 */
package app.adapter;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {
    public final ProductListAdapter.ProductImageViewHolder holder;

    public ClickForwarder(ProductListAdapter adapter, ProductListAdapter.ProductImageViewHolder productImageViewHolder) {
        this.holder = productImageViewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.heartLayout.performClick();
    }
}
