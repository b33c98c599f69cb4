/*
 * Handles a heart tap on a MostOrderedAdapter card. A user counts as logged in when
 * AppSession.instance.firstName is non-empty, and the tap is then passed to the adapter's
 * wishlistListener.onCartClick. Otherwise a login toast is shown.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppSession;

public class WishlistClickListener6 implements View.OnClickListener {

    public final MostOrderedAdapter adapter;
    public final int position;
    public final String stockFlag;
    public final MostOrderedAdapter.MostOrderedViewHolder holder;

    public WishlistClickListener6(MostOrderedAdapter adapter, int position, String stockFlag, MostOrderedAdapter.MostOrderedViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.stockFlag = stockFlag;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (AppSession.instance.firstName.length() > 0) {
            if (adapter.wishlistListener != null && position != RecyclerView.NO_POSITION) {
                // The filled heart is shown right away only when stockFlag is "1"; the listener is
                // called either way.
                if (stockFlag.equalsIgnoreCase("1")) {
                    holder.wishlistHeartView.setVisibility(View.VISIBLE);
                    holder.heartView.setVisibility(View.GONE);
                }
                adapter.wishlistListener.onCartClick(position);
            }
        } else {
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
