/*
 * Opens a quantity popup for a cart row when its stock view reads "1", and otherwise shows an
 * out-of-stock toast. The menu from R.menu.popup_menu is anchored on the count view. A numeric
 * entry is applied if it does not exceed the parsed stock, while "more..." opens a dialog where
 * the typed count must be nonzero, at most 10 and within stock. An accepted count is written to
 * countView, and that text is passed through updateQuantity(position, text) to the CartActivity
 * behind the adapter's wishlistListener. Rejected counts only produce toasts, and the code
 * dismisses the dialog only when a count is accepted.
 */
package app.adapter;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.R;

import common.util.StringUtils;

public class StockPopupListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;
    public final String stock;
    public final int position;

    public StockPopupListener(CartAdapter adapter, CartAdapter.CartViewHolder holder, String stock, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.stock = stock;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The popup is offered only for stock text "1"; any other text, including empty, goes to
        // the toast at the end.
        if (StringUtils.textEquals(holder.stockView, "1")) {
            PopupMenu popup = new PopupMenu(adapter.context,holder.countView);
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Title text decides the path: "more..." in any case opens the dialog, and
                    // other titles are parsed as counts.
                    if(item.getTitle().toString().equalsIgnoreCase("more..."))
                    {
                        // A new dialog is created for each "more..." choice, with its input and
                        // submit button looked up in R.layout.dialogbox_addcount.
                        final Dialog dialog = new Dialog(adapter.context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialogbox_addcount);
                        Window window = dialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        final EditText countInput = (EditText) dialog.findViewById(R.id.enter_count);
                        Button submitBtn = (Button) dialog.findViewById(R.id.submit);
                        submitBtn.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v) {

                                // Empty or non-numeric input is ignored and the dialog stays
                                // open.
                                int count;
                                try {
                                    count = Integer.parseInt(countInput.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // stock has to be integer text; a NumberFormatException here is
                                // not caught.
                                int instock = Integer.parseInt(stock);

                                // Zero shows a toast and leaves the dialog open, as it is
                                // dismissed only on the accepted path.
                                if(count == 0)
                                {
                                    Toast.makeText(adapter.context,"Count is already 1 can't reduce", Toast.LENGTH_LONG).show();

                                }
                                else if(count<=10) {

                                    // The cap of 10 is tested before stock. Example: with stock
                                    // "5", input 12 gets "You can order maximum 10 product", input
                                    // 7 gets "Available stock is only 5", and input 4 is applied
                                    // and closes the dialog.
                                    if(count<=instock) {
                                        StringUtils.setCountText("", count, holder.countView);

                                        dialog.dismiss();
                                        // A null wishlistListener or a position of -1 skips the
                                        // update; the listener must be a CartActivity for the cast
                                        // to succeed.
                                        if (adapter.wishlistListener != null) {
                                            if (position != -1) {
                                                CartAdapter.CartListener listener = adapter.wishlistListener;

                                                // The activity receives countView's text after
                                                // setCountText, not the typed int.
                                                String s = holder.countView.getText().toString();
                                                ((CartActivity) listener).updateQuantity(position, s);
                                            }
                                        }
                                    }
                                    if (count> instock)
                                    {
                                        Toast.makeText(adapter.context,"Available stock is only "+instock,Toast.LENGTH_LONG).show();
                                    }




                                }
                                else
                                {
                                    Toast.makeText(adapter.context,"You can order maximum 10 product",Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        dialog.show();
                    }
                    else {
                        // Menu counts are checked against stock only; this path applies no zero
                        // test and no cap of 10.
                        final int instock = Integer.parseInt(stock);
                        int count = Integer.parseInt(String.valueOf(item.getTitle()));

                        if(count<=instock) {

                            StringUtils.setCountText("", count, holder.countView);

                            if (adapter.wishlistListener != null) {
                                if (position != -1) {
                                    CartAdapter.CartListener listener = adapter.wishlistListener;
                                    String s = holder.countView.getText().toString();
                                    ((CartActivity) listener).updateQuantity(position, s);
                                }
                            }

                        }

                        if (count>instock)
                        {
                            Toast.makeText(adapter.context,"Available stock is only "+instock,Toast.LENGTH_LONG).show();
                        }

                    }
                    // true marks the menu click as handled in every branch.
                    return true;
                }
            });

            popup.show();//showing popup menu

        }
        else
            {
                // Out of stock: no menu opens and the row is left unchanged.
                Toast.makeText(adapter.context, "Sorry selected item is out of stock",Toast.LENGTH_LONG).show();
            }

    }


}
