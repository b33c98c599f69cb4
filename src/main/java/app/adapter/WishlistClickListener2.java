/*
 * Click handler for a product card's heart. A user with an empty AppSession.instance.firstName
 * counts as logged out and gets a login toast. Otherwise, when the owner's detailsListener is set
 * and the bind-time position is valid, it may show the filled heart and then reports the position
 * through detailsListener.onItemClick.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.state.AppSession;

public class WishlistClickListener2 implements View.OnClickListener {
    public final ProductCardAdapter owner;
    public final int position;
    public final String productId;
    public final ProductCardAdapter.ProductViewHolder holder;

    public WishlistClickListener2(ProductCardAdapter owner,
                    int position,
                    String productId,
                    ProductCardAdapter.ProductViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.productId = productId;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (AppSession.instance.firstName.length() > 0) {
            if (owner.detailsListener != null && position != RecyclerView.NO_POSITION) {
                // Check if the product is flagged.
                if (productId.equalsIgnoreCase("1")) {
                    holder.wishlistHeart.setVisibility(View.VISIBLE);
                    holder.heartIcon.setVisibility(View.GONE);
                }
                // Call the callback on the outer class.
                owner.detailsListener.onItemClick(position);
            }
        } else {
            Toast.makeText(owner.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
