package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;

/**
 * Handles a heart tap on a trending row. If the session first name is non-empty and the adapter's
 * tertiaryListener is set, a flag of "1" swaps the heart views and the stored position is passed
 * to onBuyNowClick. An empty name shows a login toast instead.
 */
public class WishlistClickListener implements android.view.View.OnClickListener {
    public final TrendingAdapter adapter;
    /**
     * The position is fixed when the listener is built, so it is the position at bind time, not at
     * click time.
     */
    public final int position;
    public final String flag;
    public final TrendingAdapter.TrendingHolder holder;

    public WishlistClickListener(TrendingAdapter adapter, int position, String flag, TrendingAdapter.TrendingHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.flag = flag;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A non-empty session first name counts as logged in, so firstName must be non-null.
        if (AppSession.instance.firstName.length() > 0) {
            if (adapter.tertiaryListener != null) {
                int position = this.position;
                // The value -1 equals RecyclerView.NO_POSITION, and such a tap is ignored.
                if (position != -1) {

                    String flag = this.flag;
                    // Only flag "1" swaps the views, showing heartView and hiding
                    // wishlistHeartView; the callback still runs for any flag.
                    if (flag.equalsIgnoreCase("1")) {
                        holder.heartView.setVisibility(View.VISIBLE);
                        holder.wishlistHeartView.setVisibility(View.GONE);
                    }
                    adapter.tertiaryListener.onBuyNowClick(position);
                }
            }

        } else {
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
