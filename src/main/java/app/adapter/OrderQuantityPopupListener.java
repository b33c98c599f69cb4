/*
 * Lets the user choose an order summary row's quantity from a popup menu anchored on the count
 * view, where a "more..." entry opens a dialog for typing a number. Both paths compare the chosen
 * count with the stock string parsed as an int. A count within stock is written to countView,
 * copied as text into the CartItem3, and reported through changeQuantity(position) to the
 * OrderSummeryActivity behind the adapter's listener. A larger count only shows the available
 * stock. No in-stock flag is checked before the menu opens, and typed counts have no upper limit
 * of 10.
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

import com.Syvelix.UserApp.Activity.OrderSummeryActivity;
import com.Syvelix.UserApp.R;

import app.model.CartItem3;
import common.util.StringUtils;

public class OrderQuantityPopupListener implements View.OnClickListener {
    public final StockSummaryAdapter adapter;
    public final StockSummaryAdapter.StockSummaryViewHolder holder;
    public final String stock;
    public final CartItem3 item;
    public final int position;

    public OrderQuantityPopupListener(StockSummaryAdapter adapter, StockSummaryAdapter.StockSummaryViewHolder holder, String stock, CartItem3 item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.stock = stock;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
            // The menu is anchored on countView, so it opens at the count; its context comes from
            // the adapter.
            PopupMenu popup = new PopupMenu(adapter.context,holder.countView);
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item1) {

                    // Entries are told apart by title text: "more..." in any case opens the
                    // dialog, and every other title is parsed as the count.
                    if(item1.getTitle().toString().equalsIgnoreCase("more..."))
                    {
                        // A new dialog is built on each "more..." choice; its EditText and submit
                        // button are looked up in R.layout.dialogbox_addcount, and a missing id
                        // would give null and fail on use.
                        final Dialog dialog = new Dialog(adapter.context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialogbox_addcount);
                        Window window = dialog.getWindow();
                        // The window is sized to span the screen width and wrap its content
                        // height.
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        final EditText countInput = (EditText) dialog.findViewById(R.id.enter_count);
                        Button submitBtn = (Button) dialog.findViewById(R.id.submit);
                        submitBtn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {

                                // Empty or non-numeric count text is ignored, leaving the
                                // dialog open.
                                int count;
                                try {
                                    count = Integer.parseInt(countInput.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // stock must be integer text; parseInt throws
                                // NumberFormatException otherwise, and nothing here catches it.
                                int instock = Integer.parseInt(stock);

                                // A count of 0 shows a toast and ends the handler without
                                // applying it.
                                if(count == 0)
                                {
                                    Toast.makeText(adapter.context,"Count is already 1 can't reduce", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Example: with stock "5", input 3 updates the row and closes the
                                // dialog, while input 8 gets "Available stock is only 5" and the
                                // dialog stays open for another try.
                                if(count<=instock) {
                                    StringUtils.setCountText("", count, holder.countView);

                                    item.quantity = holder.countView.getText().toString();
                                    // The dialog is dismissed only after a successful update, so
                                    // the zero and over-stock paths keep it up.
                                    dialog.dismiss();
                                    if (adapter.listener != null) {
                                        if (position != -1) {
                                            StockSummaryAdapter.OnStockChangeListener listener = adapter.listener;
                                            ((OrderSummeryActivity) listener).changeQuantity(position);
                                        }
                                    }
                                }
                                if (count> instock)
                                {
                                    Toast.makeText(adapter.context,"Available stock is only "+instock,Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        dialog.show();
                    }
                    else {
                        // Titles other than "more..." must be integer text, or parseInt throws;
                        // stock is parsed the same way.
                        final int instock = Integer.parseInt(stock);
                        int count = Integer.parseInt(String.valueOf(item1.getTitle()));


                        // Same stock comparison as in the dialog, but this path has no zero test.
                        if(count<=instock) {

                            StringUtils.setCountText("", count, holder.countView);

                            item.quantity = holder.countView.getText().toString();

                            if (adapter.listener != null) {
                                if (position != -1) {
                                    StockSummaryAdapter.OnStockChangeListener listener = adapter.listener;
                                    ((OrderSummeryActivity) listener).changeQuantity(position);
                                }
                            }
                        }
                        if(count>instock)
                        {
                            Toast.makeText(adapter.context,"Available stock is only "+instock,Toast.LENGTH_LONG).show();
                        }

                    }
                    // Returning true marks the menu click as handled, whichever branch ran.
                    return true;
                }
            });

            popup.show();//showing popup menu
        }
}
