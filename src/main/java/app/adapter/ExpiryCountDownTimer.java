/*
 * Counts down and writes the time left as DD:HH:MM:SS into a product row's timerText, making it
 * visible on each tick. When finished, it leaves the view visible and clears its text instead of
 * hiding it.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class ExpiryCountDownTimer extends CountDownTimer {
    public final ProductCardAdapter owner;
    public final ProductCardAdapter.ProductViewHolder holder;

    /**
     * Both durations reach CountDownTimer as milliseconds.
     */
    public ExpiryCountDownTimer(ProductCardAdapter owner, long totalSeconds, long intervalSeconds, ProductCardAdapter.ProductViewHolder holder) {
        super(totalSeconds, intervalSeconds);
        this.owner = owner;
        this.holder = holder;
    }

    public void onTick(long millisUntilFinished) {
        long msPerDay = 1000 * 60 * 60 * 24;
        long msPerHour = 1000 * 60 * 60;
        long msPerMinute = 1000 * 60;
        long msPerSecond = 1000;

        // For example, 3,723,000 ms gives 0 days, 3,723,000 / 3,600,000 = 1 hour, 62 % 60 = 2
        // minutes and 3723 % 60 = 3 seconds, which is 00:01:02:03.
        int dayValue = (int) (millisUntilFinished / (msPerDay)) % 365;
        int hoursValue = (int) (millisUntilFinished / msPerHour) % 24;
        int minutesValue = (int) (millisUntilFinished / (msPerMinute)) % 60;
        int secondsValue = (int) (millisUntilFinished / msPerSecond) % 60;
        String elapsedTtime = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", dayValue, hoursValue, minutesValue, secondsValue);
        holder.timerText.setVisibility(View.VISIBLE);
        holder.timerText.setText(elapsedTtime);
    }

    public void onFinish() {
        // The view stays visible with empty text, so the row keeps the space the timer took up.
        holder.timerText.setVisibility(View.VISIBLE);
        holder.timerText.setText("");
    }
}
