/*
 * Counts down to a cart row's delivery time in that row's timer view. On each tick it shows
 * zero-padded days, hours, minutes and seconds, and when the countdown ends it hides the view.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class DeliveryCountdownTimer extends CountDownTimer {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;

    public DeliveryCountdownTimer(CartAdapter owner, long millisInFuture, long countDownInterval,CartAdapter.CartViewHolder holder){
        super(millisInFuture, countDownInterval);
        this.adapter = owner;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit is the whole count at that size, taken modulo the next larger unit. For
        // example, 90,061,000 ms gives 1 day, 25 hours mod 24 = 1, 1501 minutes mod 60 = 1 and
        // 90061 seconds mod 60 = 1, shown as "01:01:01:01". Days wrap at 365.
        int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
        days = days % 365;
        int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
        hours = hours % 24;
        int minutes = (int) (millisUntilFinished / (1000 * 60));
        minutes = minutes % 60;
        int seconds = (int) (millisUntilFinished / 1000);
        seconds = seconds % 60;

        String time =String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days,hours,minutes,seconds);

        holder.timerView.setVisibility(View.VISIBLE);
        holder.timerView.setText(time);
    }

    @Override
    public void onFinish() {
        // If the timer was built without an adapter, this throws NullPointerException before the
        // view is hidden.
        Objects.requireNonNull(adapter);
        holder.timerView.setVisibility(View.GONE);
    }
}
