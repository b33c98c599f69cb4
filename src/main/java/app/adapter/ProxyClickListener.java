package app.adapter;

import android.view.View;

/**
 * Forwards this click to the holder's heartButton, sharing its handler.
 */
public class ProxyClickListener implements View.OnClickListener {
    public final NewArrivalAdapter.NewArrivalHolder holder;

    public ProxyClickListener(NewArrivalAdapter adapter, NewArrivalAdapter.NewArrivalHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.heartButton.performClick();
    }
}
