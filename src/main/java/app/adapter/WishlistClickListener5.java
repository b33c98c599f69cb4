/*
 * Handles the wishlist tap on a TrendingAdapter2 row. For a user with a non-empty AppSession first
 * name and a tertiaryListener set, it reports the captured position through onItemUpdate; when
 * stateFlag is "1", it first swaps the wishlist icon for the heart icon. Otherwise a toast asks
 * the user to log in.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;

public class WishlistClickListener5 implements View.OnClickListener {
	public final TrendingAdapter2 adapter;
	public final int position;
	public final String stateFlag;
	public final TrendingAdapter2.TrendingViewHolder holder;

	public WishlistClickListener5(TrendingAdapter2 adapter, int position, String stateFlag, TrendingAdapter2.TrendingViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.stateFlag = stateFlag;
		this.holder = holder;
    }
	
	@Override
        public void onClick(View v) {
            // An empty firstName counts as logged out.
            if (AppSession.instance.firstName.length()>0){
                // A position of -1 is treated as no row; the icon swap below only changes this
                // row's views and happens before the callback.
                if (adapter.tertiaryListener != null && this.position != -1) {
                    if(this.stateFlag.equalsIgnoreCase("1")){
                        holder.heartIcon.setVisibility(View.VISIBLE);
                        holder.wishlistIcon.setVisibility(View.GONE);
                    }
                    adapter.tertiaryListener.onItemUpdate( this.position);
                }
            }else {
                Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
            }
        }
    }
