/*
 * Shows an offer row's remaining time in the holder's timerView as DD:HH:MM:SS, and hides the view
 * when the countdown finishes. The CountDownTimer base calls onTick at each interval and onFinish
 * once at the end, starting only after start() is called.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class LabelCountdownTimer2 extends CountDownTimer {
    public final OfferAdapter owner;

    public final OfferAdapter.OfferViewHolder holder;

    public LabelCountdownTimer2(OfferAdapter adapter, long millisInFuture, long countDownInterval, OfferAdapter.OfferViewHolder holder) {
        super(millisInFuture, countDownInterval);
        owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisRemaining) {
        // For example, 45,296,000 ms gives 0 days, 12 hours, 34 minutes and 56 seconds, formatted
        // as "00:12:34:56". Locale.getDefault() decides which digit characters are used.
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
        // Throws NullPointerException for a null adapter, which leaves the view visible.
        Objects.requireNonNull(owner);
        holder.timerView.setVisibility(View.GONE);
    }
}
