/*
 * Counts down an offer on a new-arrival row, writing the time left into the holder's timer view as
 * days:hours:minutes:seconds on each tick and blanking it when the timer finishes.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class OfferCountdownTimer5 extends CountDownTimer {
    public final NewArrivalAdapter adapter;
    public final NewArrivalAdapter.NewArrivalHolder holder;

    public OfferCountdownTimer5(NewArrivalAdapter adapter, long millisInFuture, long countDownInterval, NewArrivalAdapter.NewArrivalHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long l) {
        // Each field is the remaining milliseconds in whole units, wrapped to its range. Example:
        // 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1
        // second, shown as "01:01:01:01"; days wrap after 365.
        int days = ((int) (l / 86400000)) % 365;
        int hours = ((int) (l / 3600000)) % 24;
        int minutes = ((int) (l / 60000)) % 60;
        int secs = ((int) (l / 1000)) % 60;

        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days, hours, minutes, secs);
        // Visibility is set on every tick, so a hidden timer view reappears once ticks start.
        holder.timerView.setVisibility(View.VISIBLE);
        holder.timerView.setText(time);

    }

    @Override
    public void onFinish() {
        // A null adapter throws NullPointerException here before the text is cleared.
        Objects.requireNonNull(adapter);
        holder.timerView.setText("");
    }
}
