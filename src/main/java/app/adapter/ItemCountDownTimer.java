/*
 * Counts down for an offer card and shows the time left in the holder's timer view as DD:HH:MM:SS.
 * The view is made visible on every tick and hidden once the countdown ends.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class ItemCountDownTimer extends CountDownTimer {
    public final OfferCardAdapter owner;
    public final OfferCardAdapter.OfferCardViewHolder holder;

    /**
     * CountDownTimer treats both numeric arguments as milliseconds.
     */
    public ItemCountDownTimer(OfferCardAdapter owner, long totalSeconds, long intervalSeconds, OfferCardAdapter.OfferCardViewHolder holder) {
        super(totalSeconds, intervalSeconds);
        this.owner = owner;
        this.holder = holder;
    }

    public void onTick(long millisUntilFinished) {
        long msPerDay = 1000 * 60 * 60 * 24;
        long msPerHour = 1000 * 60 * 60;
        long msPerMinute = 1000 * 60;
        long msPerSecond = 1000;
        // Division truncates, so 59,999 ms shows as 00:00:00:59. Each field is zero-padded to two
        // digits, except that days can reach three digits before wrapping at 365.
        int dayValue = (int) (millisUntilFinished / (msPerDay)) % 365;
        int hoursValue = (int) (millisUntilFinished / msPerHour) % 24;
        int minutesValue = (int) (millisUntilFinished / (msPerMinute)) % 60;
        int secondsValue = (int) (millisUntilFinished / msPerSecond) % 60;
        String elapsedTtime = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", dayValue, hoursValue, minutesValue, secondsValue);
        holder.timer.setVisibility(View.VISIBLE);
        holder.timer.setText(elapsedTtime);
    }

    public void onFinish() {
        // Hides the timer when finished.
        holder.timer.setVisibility(View.GONE);
    }
}
