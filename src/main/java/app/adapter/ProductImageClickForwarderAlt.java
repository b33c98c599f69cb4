/*
 * Turns a click on the attached view into a click on the offer row's heart icon through
 * performClick, so that icon's listener handles it. The adapter argument is not kept.
 */
package app.adapter;

import android.view.View;

public class ProductImageClickForwarderAlt implements View.OnClickListener {
    public final OfferAdapter.OfferViewHolder holder;

    public ProductImageClickForwarderAlt(OfferAdapter adapter,
                                         OfferAdapter.OfferViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.heartIcon.performClick();
    }
}
