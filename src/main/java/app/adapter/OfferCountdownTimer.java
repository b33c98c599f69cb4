/*
 * Drives the countdown text on a trending offer card. Each tick rewrites holder.timerText with the
 * remaining time as days:hours:minutes:seconds and makes it visible. When the timer finishes, the
 * text is cleared.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class OfferCountdownTimer extends CountDownTimer {
    public final TrendingAdapter2 owner;
    public final TrendingAdapter2.TrendingViewHolder holder;

    public OfferCountdownTimer(
            TrendingAdapter2 adapter,
            long millisInFuture,
            long countDownInterval,
            TrendingAdapter2.TrendingViewHolder holder) {
        super(millisInFuture, countDownInterval);
        owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        this.holder.timerText.setText("");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit is the whole remaining time divided by its unit size and wrapped by the next
        // larger unit. Days wrap at 365. For example, 90061000 ms gives 1 day, 25 % 24 = 1 hour,
        // 1501 % 60 = 1 minute and 90061 % 60 = 1 second, shown as "01:01:01:01".
        int days = ((int)(millisUntilFinished / 86400000)) % 365;
        int hours = ((int)(millisUntilFinished / 3600000)) % 24;
        int minutes = ((int)(millisUntilFinished / 60000)) % 60;
        int seconds = ((int)(millisUntilFinished / 1000)) % 60;
        String text = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", ((int)days), ((int)hours), ((int)minutes), ((int)seconds));
        this.holder.timerText.setVisibility(View.VISIBLE);
        this.holder.timerText.setText(text);
    }
}
