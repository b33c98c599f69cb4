/*
 * Counts down to zero and shows the time left in a wishlist row's timerView as DD:HH:MM:SS. The
 * view is made visible on each tick and hidden when the countdown finishes.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class BannerCountDownTimer extends CountDownTimer {
    public final WishlistAdapter owner;
    public final WishlistAdapter.WishlistViewHolder holder;

    public BannerCountDownTimer(WishlistAdapter owner, long totalSeconds, long intervalSeconds, WishlistAdapter.WishlistViewHolder holder) {
        // CountDownTimer reads both values as milliseconds, whatever the parameter names say.
        super(totalSeconds, intervalSeconds);
        this.owner = owner;
        this.holder = holder;
    }

    public void onTick(long millisUntilFinished) {
        long msPerDay = 1000 * 60 * 60 * 24;
        long msPerHour = 1000 * 60 * 60;
        long msPerMinute = 1000 * 60;
        long msPerSecon = 1000;

        // Each unit is the whole count of that unit, wrapped by the next larger unit. For example,
        // 90,061,000 ms gives 01:01:01:01. Days wrap at 365.
        int dayValue = (int) (millisUntilFinished / (msPerDay)) % 365;
        int hourValue = (int) (millisUntilFinished / msPerHour) % 24;
        int minutesValue = (int) (millisUntilFinished / msPerMinute) % 60;
        int secondsValue = (int) (millisUntilFinished / msPerSecon) % 60;
        String elapsedTtime = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", dayValue, hourValue, minutesValue, secondsValue);
        holder.timerView.setVisibility(View.VISIBLE);
        holder.timerView.setText(elapsedTtime);
    }

    public void onFinish() {
        // At zero the timer view is hidden, so the row no longer shows a countdown.
        holder.timerView.setVisibility(View.GONE);
    }
}
