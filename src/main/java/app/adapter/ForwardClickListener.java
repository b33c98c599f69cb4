/*
 * Relays a tap on a product card to the holder's heart icon by calling performClick, so that the
 * heart icon's own listener handles it.
 */
package app.adapter;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

    public final ProductCardAdapter.ProductViewHolder holder;

    public ForwardClickListener(
            ProductCardAdapter productCardAdapter,
            ProductCardAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.heartIcon.performClick(); // Forwards the click to the heart icon
    }
}
