/*
 * Handles a heart click on a top-pick row. Without a non-empty AppSession firstName it only shows
 * a login toast. Otherwise, when the adapter's listenerC is set and the stored position is not -1,
 * it reports the position through onHeartClick2.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.state.AppSession;

public class WishlistAddListener implements View.OnClickListener {
    public final TopPickAdapter.TopPickHolder holder;

    public final String flag;

    public final int position;

    public final TopPickAdapter owner;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (AppSession.instance.firstName.length()>0) {
            if (this.owner.listenerC != null) {
                int i = this.position;
                if (i != -1) {
                    // Flag "1" swaps to the filled heart before the call; any other flag leaves
                    // the icons as they are, and the call still happens.
                    if (this.flag.equalsIgnoreCase("1")) {

                        ImageView imageView = this.holder.wishlistHeart;


                        imageView.setVisibility(View.VISIBLE);
                        this.holder.heartButton.setVisibility(View.GONE);
                    }
                    this.owner.listenerC.onHeartClick2(i);
                }
            }
        } else {
            Toast.makeText(owner.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position is the one given when the row was bound and is not refreshed later.
     */
    public WishlistAddListener(TopPickAdapter topPickAdapter, int i, String str, TopPickAdapter.TopPickHolder topPickHolder) {
        this.owner = topPickAdapter;
        this.position = i;
        this.flag = str;
        this.holder = topPickHolder;
    }
}
