/*
 * Handles the plus control on a wishlist row. It raises holder.quantity by one and caps it at 10
 * and at the stock count. On a valid increment it writes the new count to the count view,
 * AppSession.instance.chosenQuantity and the cart item.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.state.AppSession;
import app.model.CartItem2;
import common.util.StringUtils;

public class QuantityClickListener implements View.OnClickListener {
    public final WishlistAdapter owner;
    public final String maxStock;
    public final String inStock;
    public final WishlistAdapter.WishlistViewHolder holder;
    public final CartItem2 cartItem;

    public QuantityClickListener(WishlistAdapter owner,
                            String maxStock,
                            String inStock,
                            WishlistAdapter.WishlistViewHolder holder,
                            CartItem2 cartItem) {
        this.owner = owner;
        this.maxStock = maxStock;
        this.inStock = inStock;
        this.holder = holder;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View vw) {
        // maxStock is parsed before the stock test, so a non-numeric value throws
        // NumberFormatException even for an out-of-stock item.
        int max = Integer.parseInt(maxStock);
        // The item counts as out of stock when inStock is "0" or the stock label's text is not
        // "1"; the quantity is then left unchanged.
        if ((inStock.equals("0")) || (!StringUtils.textEquals(holder.stockLabelView, "1"))) {
            Toast.makeText(owner.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
        } else {
            // Increment quantity
            holder.quantity = holder.quantity + 1;
            // The cap of 10 is checked before stock, so it wins whenever max is above 10. Going
            // past 10 keeps the count, cart quantity and chosenQuantity at 10.
            if (holder.quantity > 10) {
                holder.quantity = 10;  // limit to 10
                StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.countView);
                Toast.makeText(owner.context, "You can order maximum 10 product", Toast.LENGTH_LONG).show();
            } else if (holder.quantity <= max) {
                StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.countView);
                AppSession.instance.chosenQuantity = holder.countView.getText().toString();
                cartItem.cartQuantity = holder.countView.getText().toString();
            } else if (holder.quantity > max) {
                holder.quantity = max;
                Toast.makeText(owner.context, "Available stock is only " + max, Toast.LENGTH_LONG).show();
            }
        }
    }
}
