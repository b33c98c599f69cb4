/*
 * Shows a long toast in the owning DealAdapter's context saying the product is already in the
 * wishlist; a click changes no state.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

public class AlreadyInWishlistClickListener implements View.OnClickListener {

    public final DealAdapter owner;

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.context, "This product is already add in wishlist", Toast.LENGTH_LONG).show();
    }

    public AlreadyInWishlistClickListener(DealAdapter owner) {
        this.owner = owner;
    }
}
