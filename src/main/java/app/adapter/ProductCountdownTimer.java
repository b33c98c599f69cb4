/*
 * Counts down an offer for a NewArrivalAdapter card. On every tick it writes the remaining time as
 * days:hours:minutes:seconds into the holder's timerView and makes it visible, and it clears that
 * text when the countdown ends.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class ProductCountdownTimer extends CountDownTimer {

    public final NewArrivalAdapter owner;
    public final NewArrivalAdapter.NewArrivalHolder holder;

    public ProductCountdownTimer(NewArrivalAdapter owner, long millisInFuture, long countDownInterval, NewArrivalAdapter.NewArrivalHolder holder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onTick(long l) {
        // Example: 3723000 ms left gives 0 days, 1 hour, 62 % 60 = 2 minutes and 3723 % 60 = 3
        // seconds, shown as 00:01:02:03; the day count wraps at 365.
        int days = (int) (l / (1000 * 60 * 60 * 24)) % 365;
        int hours = (int) (l / (1000 * 60 * 60)) % 24;
        int minutes = (int) (l / (1000 * 60)) % 60;
        int seconds = (int) (l / 1000) % 60;

        String counterText = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
        holder.timerView.setVisibility(View.VISIBLE);
        holder.timerView.setText(counterText);
    }

    @Override
    public void onFinish() {
        Objects.requireNonNull(owner);
        holder.timerView.setText("");
    }
}
