/*
 * Drives the countdown text on a trending card: each tick shows the remaining time as zero-padded
 * days:hours:minutes:seconds and makes the view visible, and finishing blanks the text.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class OfferCountdownTimer7 extends CountDownTimer {
    public final TrendingAdapter adapter;

    public final TrendingAdapter.TrendingHolder holder;

    public OfferCountdownTimer7(TrendingAdapter adapter, long millisInFuture, long countDownInterval, TrendingAdapter.TrendingHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onFinish() {
        Objects.requireNonNull(this.adapter);
        // Only the text is cleared; the view's visibility stays as the last tick left it.
        this.holder.timerView.setText("");
    }

    public void onTick(long millisUntilFinished) {
        // Days wrap at 365, so 366 days remaining shows 01 in the day field.
        int days = (int)(millisUntilFinished / 86400000L) % 365;
        int hours = (int)(millisUntilFinished / 3600000L) % 24;
        int minutes = (int)(millisUntilFinished / 60000L) % 60;
        int seconds = (int)(millisUntilFinished / 1000L) % 60;
        String text = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
        this.holder.timerView.setVisibility(View.VISIBLE);
        this.holder.timerView.setText(text);
    }
}
