/*
 * Handles a tap on a trending card's filled wishlist heart. A signed-in user, with
 * wishlistListener set and a valid position, has that position passed to onWishlistAdd; if the
 * bind-time flag equals "1", the plain heart is shown again first. Without a sign-in, a login
 * toast appears instead.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;

public class TrendingWishlistClickListener implements View.OnClickListener {
    public final TrendingCollectionAdapter adapter;

    public final int position;

    public final String wishlistFlag;

    public final TrendingCollectionAdapter.CollectionViewHolder holder;

    public TrendingWishlistClickListener(TrendingCollectionAdapter adapter, int position, String wishlistFlag, TrendingCollectionAdapter.CollectionViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.wishlistFlag = wishlistFlag;
        this.holder = holder;
    }

    public void onClick(View view) {
        // Sign-in is judged only by a non-empty session firstName.
        if (AppSession.instance.firstName.length() > 0) {
            if (this.adapter.wishlistListener != null) {
                if (this.position != -1) {
                    // The hearts are swapped before the callback, so the card already shows the
                    // plain heart while the host handles the removal.
                    if (this.wishlistFlag.equalsIgnoreCase("1")) {
                        this.holder.heartButton.setVisibility(View.VISIBLE);
                        this.holder.wishlistHeart.setVisibility(View.GONE);
                    }

                    this.adapter.wishlistListener.onWishlistAdd(this.position);
                }
            }
        } else {
            Toast.makeText(this.adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }
}
