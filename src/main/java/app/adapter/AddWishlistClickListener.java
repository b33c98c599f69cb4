/*
 * Handles a tap on a top-pick card's heart. When a first name is stored, listenerB is set and the
 * position is valid, it may switch to the filled heart and then passes the position to
 * listenerB.onWishlistClick4. With no first name it only shows a login toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppSession;

public class AddWishlistClickListener implements View.OnClickListener {
    public final int position;
    public final TopPickAdapter adapter;
    public final String wishlisted;
    public final TopPickAdapter.TopPickHolder holder;

    public AddWishlistClickListener(TopPickAdapter adapter, int position, String wishlisted, TopPickAdapter.TopPickHolder topPickHolder) {
        this.adapter = adapter;
        this.position = position;
        this.wishlisted = wishlisted;
        this.holder = topPickHolder;
    }

    @Override
    public void onClick(View v) {
        // An empty firstName is treated as not logged in. It must be non-null.
        if (AppSession.instance.firstName.length() > 0){
            if (adapter.listenerB != null && position != RecyclerView.NO_POSITION){

                // The heart swap happens only for "1". Other values leave both hearts as they are,
                // but the callback below still fires.
                if (wishlisted.equalsIgnoreCase("1")){

                    holder.wishlistHeart.setVisibility(View.VISIBLE);
                    holder.heartButton.setVisibility(View.GONE);

                }

                adapter.listenerB.onWishlistClick4(position);

            }

        }else {
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
