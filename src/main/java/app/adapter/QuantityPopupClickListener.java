/*
 * Handles a tap on a wishlist row's count field. It opens a popup of preset counts plus a
 * "more..." entry that leads to a free-entry dialog. A chosen or entered count is accepted only if
 * it does not exceed maxStock. An accepted count is written to the row's countView,
 * holder.quantity and product.cartQuantity. Out-of-stock rows (stockStatus "0") get a toast
 * instead of the popup.
 */
package app.adapter;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.Syvelix.UserApp.R;

import app.model.CartItem2;
import common.util.StringUtils;

public class QuantityPopupClickListener implements View.OnClickListener {
    public final WishlistAdapter owner;
    public final String stockStatus;
    public final WishlistAdapter.WishlistViewHolder holder;
    public final String maxStock;
    public final CartItem2 product;

    public QuantityPopupClickListener(
            WishlistAdapter cartItemAdapter,
            String stockStatus,
            WishlistAdapter.WishlistViewHolder holder,
            String maxStock,
            CartItem2 product) {
        this.owner = cartItemAdapter;
        this.stockStatus = stockStatus;
        this.holder = holder;
        this.maxStock = maxStock;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the count view and its entries come from R.menu.popup_menu.
        if (!stockStatus.equals("0")) {
            final PopupMenu popupMenu = new PopupMenu(owner.context, holder.countView);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The "more..." check ignores case. Every other title must parse as an
                    // integer, and maxStock must parse as well, or parseInt throws.
                    if (!menuItem.getTitle().toString().equalsIgnoreCase("more...")) {
                        int maxCount = Integer.parseInt(maxStock);
                        int itemTitle = Integer.parseInt(String.valueOf(menuItem.getTitle()));
                        // A count above stock only shows a toast. The shown count and
                        // product.cartQuantity stay unchanged.
                        if (itemTitle <= maxCount) {
                            StringUtils.setCountText("", itemTitle, holder.countView);
                            holder.quantity = itemTitle;
                            product.cartQuantity = String.valueOf(holder.countView.getText());
                        }
                        if (itemTitle > maxCount) {
                            Toast.makeText(owner.context, "Available stock is only " + maxCount, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The dialog has no title bar and spans the full screen width. Its submit
                        // button validates the typed count against the same stock limit.
                        final Dialog dialog = new Dialog(owner.context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialogbox_addcount);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        final EditText enterCount = dialog.findViewById(R.id.enter_count);
                        Button submit = dialog.findViewById(R.id.submit);

                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty or non-numeric entry is ignored and the dialog stays open.
                                int enteredVal;
                                try {
                                    enteredVal = Integer.parseInt(enterCount.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // maxStock is parsed again on each submit and must be numeric.
                                int maxVal = Integer.parseInt(maxStock);

                                if (enteredVal == 0) {
                                    Toast.makeText(owner.context, "Count is already 1 can\'t reduce", Toast.LENGTH_LONG).show();
                                }

                                // The dialog closes only when a value is accepted. Zero or
                                // over-stock input keeps it open for another try.
                                else if (enteredVal <= maxVal) {
                                    StringUtils.setCountText("", enteredVal, holder.countView);
                                    holder.quantity = enteredVal;
                                    dialog.dismiss();
                                    product.cartQuantity = String.valueOf(holder.countView.getText());
                                }

                                // This check is separate from the chain above. It only adds the
                                // stock toast for values above maxVal.
                                if (enteredVal > maxVal) {
                                    Toast.makeText(owner.context, "Available stock is only " + maxVal, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        dialog.show();
                    }
                    // Returning true marks the menu tap as handled for both branches.
                    return true;
                }
            });

            popupMenu.show();
        } else {
            Toast.makeText(owner.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
        }
    }
}
