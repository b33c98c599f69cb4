/*
 * Counts down on an OfferCardAdapter row. Each tick shows the remaining time in the holder's timer
 * view, and that view is hidden when the count reaches its end.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class OfferExpiryCountdownTimer extends CountDownTimer {

    public final OfferCardAdapter owner;

    public final OfferCardAdapter.OfferCardViewHolder viewHolder;

    @Override
    public void onFinish() {
        viewHolder.timer.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millis) {
        // Millis are reduced to day:hour:min:sec with zero padding, e.g. 90061000 ms gives
        // 01:01:01:01; the day count wraps at 365.
        int day = ((int) (millis / (1000 * 60 * 60 * 24))) % 365;
        int hour = ((int) (millis / (1000 * 60 * 60))) % 24;
        int min = ((int) (millis / (1000 * 60))) % 60;
        int sec = ((int) (millis / 1000)) % 60;
        String formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", day, hour, min, sec);
        viewHolder.timer.setVisibility(View.VISIBLE);
        viewHolder.timer.setText(formatted);
    }

    public OfferExpiryCountdownTimer(OfferCardAdapter owner, long millisInFuture, long countDownInterval, OfferCardAdapter.OfferCardViewHolder viewHolder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.viewHolder = viewHolder;
    }
}
