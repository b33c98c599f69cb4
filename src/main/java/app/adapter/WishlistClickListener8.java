/*
 * Handles a tap on a new-arrival card's heart. When a first name is stored, listenerB is set and
 * the position is valid, it may switch to the filled heart and then passes the position to
 * listenerB.onHeartClick. With no first name it only shows a login toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppSession;

public class WishlistClickListener8 implements View.OnClickListener {
    public final int position;
    public final NewArrivalAdapter adapter;
    public final String wishlisted;
    public final NewArrivalAdapter.NewArrivalHolder holder;

    public WishlistClickListener8(NewArrivalAdapter adapter, int position, String wishlisted, NewArrivalAdapter.NewArrivalHolder newArrivalHolder) {
        this.adapter = adapter;
        this.position = position;
        this.wishlisted = wishlisted;
        this.holder = newArrivalHolder;
    }

    @Override
    public void onClick(View v) {
        // An empty firstName counts as not logged in, and the toast uses the adapter's context.
        if (AppSession.instance.firstName.length() > 0){
            if (adapter.listenerB != null && position != RecyclerView.NO_POSITION){

                // Only "1" swaps the hearts. Any other value still reaches onHeartClick with both
                // hearts unchanged.
                if (wishlisted.equalsIgnoreCase("1")){

                    holder.wishlistHeart.setVisibility(View.VISIBLE);
                    holder.heartButton.setVisibility(View.GONE);

                }

                adapter.listenerB.onHeartClick(position);

            }

        }else {
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
