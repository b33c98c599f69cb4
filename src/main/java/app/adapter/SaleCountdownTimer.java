/*
 * Counts down a sale on a top-pick row, writing the time left into the holder's timer view as
 * days:hours:minutes:seconds on each tick and clearing it when the timer finishes.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class SaleCountdownTimer extends CountDownTimer {
    public final TopPickAdapter adapter;
    public final TopPickAdapter.TopPickHolder holder;

    public SaleCountdownTimer(TopPickAdapter adapter, long millisInFuture, long countDownInterval, TopPickAdapter.TopPickHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long l) {

        // Whole units of the remaining milliseconds, each wrapped to its range. Example: 3661000
        // ms gives 0 days, 1 hour, 61 % 60 = 1 minute and 3661 % 60 = 1 second, shown as
        // "00:01:01:01".
        int days = ((int) (l / 86400000)) % 365;
        int hours = ((int) (l / 3600000)) % 24;
        int minutes = ((int) (l / 60000)) % 60;
        int secs = ((int) (l / 1000)) % 60;

        String time  = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", days, hours, minutes, secs);
            // The view is made visible on each tick, so it shows from the first tick on even if it
            // started hidden.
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
