/*
 * Forwards a click on its own view to the holder's heartView through performClick, so both views
 * run the heart view's click handling.
 */
package app.adapter;

import android.view.View;

public class ButtonClickDelegate implements View.OnClickListener {
    public final MostOrderedAdapter.MostOrderedViewHolder holder;

    public ButtonClickDelegate(MostOrderedAdapter adapter, MostOrderedAdapter.MostOrderedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.heartView.performClick();
    }
}
