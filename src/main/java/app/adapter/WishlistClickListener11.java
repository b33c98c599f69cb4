/*
 * Handles a tap on a trending row's empty heart. Without a first name the user only gets a login
 * toast. For a logged-in user, product type "1" shows the filled heart at once, and then the
 * adapter's secondaryListener is told the position. Position and type are fixed when the listener
 * is built.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppSession;

public class WishlistClickListener11 implements View.OnClickListener {

    public final TrendingAdapter adapter;

    public final int position;

    public final String productType;

    public final TrendingAdapter.TrendingHolder holder;

    @Override
    public void onClick(View v) {

        if (AppSession.instance.firstName.length() > 0) {
            // Nothing happens when secondaryListener is null or the position is NO_POSITION.
            if ((adapter.secondaryListener != null) && (position != RecyclerView.NO_POSITION)) {
                // Other types skip the icon swap but still reach the listener.
                if (productType.equalsIgnoreCase("1")) {

                    holder.wishlistHeartView.setVisibility(View.VISIBLE);
                    holder.heartView.setVisibility(View.GONE);
                }
                adapter.secondaryListener.onWishlistClick(this.position);
            }
        } else
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
    }

    public WishlistClickListener11(TrendingAdapter adapter, int position, String productType, TrendingAdapter.TrendingHolder holder) {

        this.adapter = adapter;

        this.position = position;

        this.productType = productType;

        this.holder = holder;
    }
}
