package app.adapter;

import android.view.View;

/**
 * Forwards a click to the holder's heartButton so both views run one handler.
 */
public class ReviewProxyClickListener implements View.OnClickListener {
    public final TopPickAdapter.TopPickHolder holder;

    public ReviewProxyClickListener(TopPickAdapter adapter, TopPickAdapter.TopPickHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.heartButton.performClick();
    }
}
