/*
 * Counts down the time left on a CartAdapter row. Each tick splits the remaining milliseconds into
 * days, hours, minutes and seconds, writes them as dd:hh:mm:ss into the holder's timerView and
 * makes that view visible. When the count ends the view is hidden, and the owner adapter is stored
 * but never read.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class CountdownDisplayTimer extends CountDownTimer {

    public final CartAdapter owner;
    public final CartAdapter.CartViewHolder holder;

    public CountdownDisplayTimer(CartAdapter owner, long millisInFuture, long countDownInterval, CartAdapter.CartViewHolder holder) {
        super(millisInFuture,countDownInterval);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
        public void onTick(long l) {
            // For 3,725,000 ms left this gives 0 days, 1 hour, 2 minutes and 5 seconds, shown as
            // 00:01:02:05.
            int days = (int) (l / (1000*60*60*24)) % 365;
            // Get hours
            int hours = (int) (l / (1000*60*60)) % 24;
            // Get minutes
            int minutes = (int) (l / (1000*60)) % 60;
            int seconds = (int) (l / 1000) % 60;

            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d",days,hours,minutes,seconds);
            holder.timerView.setVisibility(View.VISIBLE);
            holder.timerView.setText(time);

        }

        @Override
        public void onFinish() {
            holder.timerView.setVisibility(View.GONE);
        }
    }
