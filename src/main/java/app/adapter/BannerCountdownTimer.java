/*
 * Writes a trending banner's remaining time into the holder's timerView as DD:HH:MM:SS on each
 * tick. When the countdown ends it clears the text but leaves the view visible. Ticks arrive every
 * countDownInterval once start() has been called on the timer.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class BannerCountdownTimer extends CountDownTimer {

    public final TrendingAdapter owner;
    public final TrendingAdapter.TrendingHolder holder;

    public BannerCountdownTimer(TrendingAdapter adapter, long millisInFuture, long countDownInterval, TrendingAdapter.TrendingHolder holder) {
        super(millisInFuture, countDownInterval);
        owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisRemaining) {
        // For example, 3,723,000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds, formatted as
        // "00:01:02:03". Days wrap to 0 after 365.
        int days = (int)(millisRemaining / (24 * 60 * 60 * 1000)) % 365;
        int hours = (int)(millisRemaining / (60 * 60 * 1000)) % 24;
        int minutes = (int)(millisRemaining / (60 * 1000)) % 60;
        int seconds = (int)(millisRemaining / 1000) % 60;
        final String timerText = String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d:%02d",
                days, hours, minutes, seconds
        );
        holder.timerView.setVisibility(View.VISIBLE);
        holder.timerView.setText(timerText);
    }

    @Override
    public void onFinish() {
        // A null adapter makes this throw NullPointerException before the text is cleared.
        Objects.requireNonNull(owner);
        holder.timerView.setText("");
    }
}
