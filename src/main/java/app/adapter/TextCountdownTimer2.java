/*
 * Puts a trending collection item's remaining time into the holder's timerText view as DD:HH:MM:SS
 * on each tick. When the countdown ends it clears the text, but the view stays visible.
 * CountDownTimer delivers the ticks at countDownInterval once start() has been called.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class TextCountdownTimer2 extends CountDownTimer {
    public final TrendingCollectionAdapter owner;
    public final TrendingCollectionAdapter.CollectionViewHolder holder;

    public TextCountdownTimer2(TrendingCollectionAdapter adapter, long millisInFuture, long countDownInterval, TrendingCollectionAdapter.CollectionViewHolder holder) {
        super(millisInFuture, countDownInterval);
        owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisRemaining) {
        // For example, 86,399,000 ms is one second short of a day and shows as "00:23:59:59".
        int days = (int)(millisRemaining / (24 * 60 * 60 * 1000)) % 365;
        int hours = (int)(millisRemaining / (60 * 60 * 1000)) % 24;
        int minutes = (int)(millisRemaining / (60 * 1000)) % 60;
        int seconds = (int)(millisRemaining / 1000) % 60;
        final String timerText = String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d:%02d",
                days, hours, minutes, seconds
        );
        holder.timerText.setVisibility(View.VISIBLE);
        holder.timerText.setText(timerText);
    }

    @Override
    public void onFinish() {
        // For a null adapter this throws NullPointerException before the text is cleared.
        Objects.requireNonNull(owner);
        holder.timerText.setText("");
    }
}
