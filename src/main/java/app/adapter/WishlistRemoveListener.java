/*
 * Handles a heart click on a NewArrivalAdapter row. The position is reported only when the
 * adapter's listenerC is set and the stored position is not -1; when firstName is empty, only a
 * login toast appears.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.state.AppSession;

/**
 * Heart click on a new-arrival row. It is gated on a non-empty firstName, and the listener call is
 * onWishlistClick3.
 */
public class WishlistRemoveListener implements View.OnClickListener {
    public final NewArrivalAdapter.NewArrivalHolder holder;

    public final String flag;

    public final int position;

    public final NewArrivalAdapter owner;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (AppSession.instance.firstName.length()>0) {
            if (this.owner.listenerC != null) {
                int i = this.position;
                if (i != -1) {
                    // Flag "1" swaps to the filled heart before the call. Any other flag leaves
                    // the icons unchanged, and the position is still reported.
                    if (this.flag.equalsIgnoreCase("1")) {

                        ImageView imageView = this.holder.wishlistHeart;


                        imageView.setVisibility(View.VISIBLE);
                        this.holder.heartButton.setVisibility(View.GONE);
                    }
                    this.owner.listenerC.onWishlistClick3(i);
                }
            }
        } else {
            Toast.makeText(owner.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position is captured at bind time, so it stays as given even if rows shift before the
     * click.
     */
    public WishlistRemoveListener(NewArrivalAdapter newArrivalAdapter, int i, String str, NewArrivalAdapter.NewArrivalHolder newArrivalHolder) {
        this.owner = newArrivalAdapter;
        this.position = i;
        this.flag = str;
        this.holder = newArrivalHolder;
    }
}
