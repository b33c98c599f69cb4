/*
 * Counts down for a trending collection row and writes the remaining days:hours:minutes:seconds
 * into the holder's timerText on every tick. At the end it empties that text without hiding the
 * view.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class TextCountdownTimer extends CountDownTimer {
    public final TrendingCollectionAdapter owner;
    public final TrendingCollectionAdapter.CollectionViewHolder holder;

    public TextCountdownTimer(TrendingCollectionAdapter owner, long millisInFuture, long countDownInterval, TrendingCollectionAdapter.CollectionViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.holder = holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {
        // Each field divides the milliseconds left and then wraps: 172800000 ms is exactly 2 days,
        // shown as "02:00:00:00".
        int day = (int) (l / (1000 * 60 * 60 * 24)) % 365;//days
        int hour = (int) (l / (1000 * 60 * 60)) % 24; //hours
        int minutes = (int) (l / (1000 * 60)) % 60; //min
        int second = (int) (l / 1000) % 60; // sec
        String timeReaming = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", day, hour, minutes, second);
        holder.timerText.setVisibility(View.VISIBLE);
        holder.timerText.setText(timeReaming);

    }

    @Override
    public void onFinish() {
        // The text is emptied, but the view keeps the visibility set by the last tick.
        holder.timerText.setText("");

    }
}
