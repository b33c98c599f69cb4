/*
 * Shows a deal row's remaining time as DD:HH:MM:SS in the holder's timer view, and hides that view
 * once the countdown ends. The CountDownTimer base calls onTick every countDownInterval and
 * onFinish once at the end, but only after the creator calls start().
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class BadgeCountdownTimer2 extends CountDownTimer {
    public final DealAdapter owner;

    public final DealAdapter.DealViewHolder holder;

    public BadgeCountdownTimer2(DealAdapter adapter, long millisInFuture, long countDownInterval, DealAdapter.DealViewHolder holder) {
        super(millisInFuture, countDownInterval);
        owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisRemaining) {
        // Each unit is the whole count of that unit, reduced by the next larger one. For example,
        // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "01:01:01:01". Days
        // wrap back to 0 after 365.
        int days = (int)(millisRemaining / (24 * 60 * 60 * 1000)) % 365;
        int hours = (int)(millisRemaining / (60 * 60 * 1000)) % 24;
        int minutes = (int)(millisRemaining / (60 * 1000)) % 60;
        int seconds = (int)(millisRemaining / 1000) % 60;
        final String timerText = String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d:%02d",
                days, hours, minutes, seconds
        );
        holder.timer.setVisibility(View.VISIBLE);
        holder.timer.setText(timerText);
    }

    @Override
    public void onFinish() {
        // Throws NullPointerException if the timer was built with a null adapter.
        Objects.requireNonNull(owner);
        holder.timer.setVisibility(View.GONE);
    }
}
