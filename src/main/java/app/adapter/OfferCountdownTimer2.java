/*
 * Counts down to an offer's end for a TrendingAdapter2 row, writing the time left into the
 * holder's timerText on each tick and blanking it when the count ends.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class OfferCountdownTimer2 extends CountDownTimer {
    public final TrendingAdapter2 owner;
    public final TrendingAdapter2.TrendingViewHolder holder;

    public OfferCountdownTimer2(TrendingAdapter2 adapter, long timeRemaining, long interval, TrendingAdapter2.TrendingViewHolder vh) {
        super(timeRemaining, interval);
        owner = adapter;
        holder = vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Each field is the whole count of its unit modulo the next larger unit. For example,
        // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "01:01:01:01". Days
        // wrap after 365.
        int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24)) % 365;
        int hours = (int) (millisUntilFinished / (1000 * 60 * 60)) % 24;
        int minutes = (int) (millisUntilFinished / (1000 * 60)) % 60;
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        String timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days, hours, minutes, seconds);

        holder.timerText.setVisibility(View.VISIBLE);
        holder.timerText.setText(timeString);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFinish() {
        // The text is emptied, but the view's visibility is left as onTick set it.
        holder.timerText.setText("");
    }
}
