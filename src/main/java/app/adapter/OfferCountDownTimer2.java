/*
 * Drives the countdown label of a trending card. Each tick writes the remaining time into the
 * holder's timerText as days:hours:minutes:seconds, and finishing blanks the label.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class OfferCountDownTimer2 extends CountDownTimer {

    public final TrendingAdapter2.TrendingViewHolder holder;
    public final TrendingAdapter2 adapter;

    public OfferCountDownTimer2(TrendingAdapter2 adapter, long millsInFuture, long countDownInterval, TrendingAdapter2.TrendingViewHolder holder) {
        super(millsInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millsUntilFinished) {
        // Worked case: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as
        // "01:01:01:01". Days wrap at 365.
        int days = (int) (millsUntilFinished / (1000 * 60 * 60 * 24)) % 365;
        int hours = (int) (millsUntilFinished / (1000 * 60 * 60)) % 24;
        int minutesRemaining = (int) (millsUntilFinished / (1000 * 60)) % 60;
        int secondsRemaining = (int) (millsUntilFinished / 1000) % 60;

        String value = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", days,hours,minutesRemaining,secondsRemaining);

        holder.timerText.setVisibility(View.VISIBLE);
        holder.timerText.setText(value);

    }

    @Override
    public void onFinish() {
        // Throws NullPointerException if the timer was built without an adapter, before the label
        // is cleared.
        Objects.requireNonNull(adapter);
        holder.timerText.setText("");

    }
}
