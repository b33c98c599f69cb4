/*
 * Relays a tap on an offer card to the holder's heart icon by calling performClick.
 */
package app.adapter;

import android.view.View;

public class ViewForwardClickListener implements View.OnClickListener {

    public final OfferCardAdapter.OfferCardViewHolder holder;

    public ViewForwardClickListener(OfferCardAdapter offerAdapter, OfferCardAdapter.OfferCardViewHolder holderInstance) {
        this.holder = holderInstance;
    }

    @Override
    public void onClick(View v) {
        this.holder.heartIcon.performClick();
    }
}
