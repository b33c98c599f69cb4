/*
 * Makes a tap on the view this listener is attached to behave like a tap on the row's heart
 * button. performClick runs the heart's own click listener and click feedback. The adapter
 * argument is not stored.
 */
package app.adapter;

import android.view.View;

public class ProductImageClickForwarder implements View.OnClickListener {
    public final TrendingCollectionAdapter.CollectionViewHolder holder;

    public ProductImageClickForwarder(TrendingCollectionAdapter adapter,
                                      TrendingCollectionAdapter.CollectionViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.heartButton.performClick();
    }
}
