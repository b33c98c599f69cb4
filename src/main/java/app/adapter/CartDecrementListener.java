/*
 * Lowers a cart row's quantity by one when its stock view reads "1", and reports the result to the
 * CartActivity held by the adapter. The new quantity is first written into the holder's hidden
 * count view, which is used only as text to test. Text "0", or text containing "-", resets the
 * visible count and quantity to 1 and sends a "can't reduce" message through timerListener. Other
 * values are copied to the visible count and passed to wishlistListener's updateQuantity. Each of
 * these paths also stores the visible count in AppSession.instance.chosenQuantity, and any other
 * stock text sends an out-of-stock message instead.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.Syvelix.UserApp.Activity.CartActivity;

import app.state.AppSession;
import common.util.StringUtils;

public class CartDecrementListener implements View.OnClickListener {
    public final CartAdapter.CartViewHolder holder;
    public final int position;
    public final CartAdapter adapter;

    public CartDecrementListener(CartAdapter adapter, CartAdapter.CartViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Stock text "1" is the only value that lets the count change; any other text, including
        // an empty view, goes to the out-of-stock branch at the end.
        if (StringUtils.textEquals(holder.stockView, "1")) {
            // The quantity is lowered before any check, so a row at 1 reaches 0 here and is pulled
            // back to 1 by the reset below.
            holder.quantity--;

            // hideCountsView receives the decremented value only so the next two checks can read
            // it as text; the visible count is not touched yet.
            StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.hideCountsView);
            if (StringUtils.textEquals(holder.hideCountsView, "0")) {
                holder.countView.setText("1");
                holder.quantity = 1;

                    // The session copy is read back from countView after the reset, so it holds
                    // the visible text rather than the int field.
                    AppSession.instance.chosenQuantity = holder.countView.getText().toString();

                    // Both guards must pass before the cast: a null timerListener or a position of
                    // -1 skips the message silently, and a listener that is not a CartActivity
                    // fails the cast with ClassCastException.
                    if (adapter.timerListener != null) {
                        if (position != -1) {
                            CartAdapter.CartListener listener = adapter.timerListener;
                            ((CartActivity) listener).onCountChanged(position, "Count is already 1 can't reduce");
                        }
                    }


            } else {

                    // Writes the decremented quantity to the visible count; the session value and
                    // the activity's updateQuantity both take that text.
                    StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.countView);
                    AppSession.instance.chosenQuantity = holder.countView.getText().toString();

                    Log.d("OMG", "fisrt");
                    if (adapter.wishlistListener != null) {
                        if (position != -1) {

                            CartAdapter.CartListener listener = adapter.wishlistListener;

                            String s = AppSession.instance.chosenQuantity;
                            ((CartActivity) listener).updateQuantity(position, s);
                        }
                    }

            }
            // This check runs after the first one whatever its result, and the reset above
            // rewrites only countView and quantity, not hideCountsView. Example: quantity 1
            // becomes 0, hideCountsView reads "0", the first check resets and sends "can't
            // reduce", then "0" holds no "-", so the else branch writes 1 back and calls
            // updateQuantity as well.
            if (holder.hideCountsView.getText().toString().contains("-")) {
                holder.countView.setText("1");
                holder.quantity = 1;

                    AppSession.instance.chosenQuantity = holder.countView.getText().toString();

                    if (adapter.timerListener != null) {
                        if (position != -1) {
                            CartAdapter.CartListener listener = adapter.timerListener;

                            ((CartActivity) listener).onCountChanged(position, "Count is already 1 can't reduce");
                        }
                    }


            } else {


                    // holder.quantity may already be the reset value 1 here, so this path also
                    // covers a row that was just reset.
                    StringUtils.setCountText(StringUtils.newBuilder(""), holder.quantity, holder.countView);
                    AppSession.instance.chosenQuantity = holder.countView.getText().toString();

                    Log.d("OMG", "second");
                    if (adapter.wishlistListener != null) {
                        if (position != -1) {
                            CartAdapter.CartListener listener = adapter.wishlistListener;

                            String s = holder.countView.getText().toString();
                            ((CartActivity) listener).updateQuantity(position, s);
                        }
                    }


            }
        } else {
            // Out of stock: the quantity is left as it was and only the activity is told, under
            // the same null and -1 guards.
            if (adapter.timerListener != null) {
                if (position != -1) {
                    CartAdapter.CartListener listener = adapter.timerListener;
                    ((CartActivity) listener).onCountChanged(position, "Sorry selected item is out of stock");
                }
            }

        }
    }
}
