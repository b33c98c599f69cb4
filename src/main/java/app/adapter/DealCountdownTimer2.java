/*
 * Counts down an offer on a product card, writing the remaining time into the holder's timer text
 * on each tick as zero-padded days:hours:minutes:seconds and blanking it when the countdown ends.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class DealCountdownTimer2 extends CountDownTimer {
    public final ProductCardAdapter adapter;

    public final ProductCardAdapter.ProductViewHolder holder;

    public DealCountdownTimer2(ProductCardAdapter adapter, long millisInFuture, long countDownInterval, ProductCardAdapter.ProductViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onFinish() {
        Objects.requireNonNull(this.adapter);
        this.holder.timerText.setVisibility(View.VISIBLE);
        this.holder.timerText.setText("");
    }

    public void onTick(long millisUntilFinished) {
        // Each field is the whole count of its unit modulo the next larger unit; e.g. 90061000 ms
        // gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second, shown as
        // 01:01:01:01.
        int days = (int)(millisUntilFinished / 86400000L) % 365;
        int hours = (int)(millisUntilFinished / 3600000L) % 24;
        int minutes = (int)(millisUntilFinished / 60000L) % 60;
        int seconds = (int)(millisUntilFinished / 1000L) % 60;
        String text = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
        this.holder.timerText.setVisibility(View.VISIBLE);
        this.holder.timerText.setText(text);
    }
}
