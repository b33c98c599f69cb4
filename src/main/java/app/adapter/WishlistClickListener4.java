/*
 * Handles a tap on a trending row's wishlist control. If AppSession's first name is empty, the
 * user gets a login toast. Otherwise the adapter's secondaryListener is asked to remove the item
 * at the captured position.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppSession;

public class WishlistClickListener4 implements View.OnClickListener {
    public final TrendingAdapter2 wishlistAdapter;
    public final int position;
    public final String flag;
    public final TrendingAdapter2.TrendingViewHolder holder;

    public WishlistClickListener4(TrendingAdapter2 adapter, int position, String wishlistFlag, TrendingAdapter2.TrendingViewHolder holder) {
        wishlistAdapter = adapter;
        this.position = position;
        this.flag = wishlistFlag;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.instance.firstName.length()>0) {
            if(wishlistAdapter.secondaryListener != null) {
                if (position != RecyclerView.NO_POSITION) {
                    // With flag "1", the icons are swapped first, showing wishlistIcon and hiding
                    // heartIcon. If there is no secondaryListener or the position is NO_POSITION,
                    // neither the swap nor the removal happens.
                    if(flag.equalsIgnoreCase("1")){
                        holder.wishlistIcon.setVisibility(View.VISIBLE);
                        holder.heartIcon.setVisibility(View.GONE);
                    }
                    wishlistAdapter.secondaryListener.onItemRemove(position);
                }
            }
        }else {
            Toast.makeText(wishlistAdapter.context,"Please Login to add wishlist",Toast.LENGTH_SHORT).show();
        }
    }
}
