/*
 * Counts down for one trending collection row and shows the remaining days:hours:minutes:seconds
 * in the holder's timerText on each tick. When time runs out it blanks the text but leaves the
 * view visible.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class LabelCountdownTimer extends CountDownTimer {
    public final TrendingCollectionAdapter owner;
    public final TrendingCollectionAdapter.CollectionViewHolder holder;

    public LabelCountdownTimer(TrendingCollectionAdapter owner, long millisInFuture, long countDownInterval, TrendingCollectionAdapter.CollectionViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.holder = holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {
        // For example, 3723000 ms left gives 0 days, 1 hour, 2 minutes and 3 seconds, formatted as
        // "00:01:02:03".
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
        // Only the text is cleared, and the view stays visible.
        holder.timerText.setText("");

    }
}
