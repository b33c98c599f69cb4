/*
 * Shows the time left until a stock summary row expires, in that row's timer view. On each tick it
 * writes zero-padded days:hours:minutes:seconds, and when the countdown ends it removes the view
 * from the layout.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class ExpiryCountdownTimer extends CountDownTimer {
    public final StockSummaryAdapter adapter;
    public final StockSummaryAdapter.StockSummaryViewHolder holder;

    public ExpiryCountdownTimer(StockSummaryAdapter owner, long millisInFuture, long countDownInterval, StockSummaryAdapter.StockSummaryViewHolder holder){
        super(millisInFuture, countDownInterval);
        this.adapter = owner;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Because of the modulo, days only go up to 364. For example, 31,536,000,000 ms is exactly
        // 365 days and shows as "00:00:00:00".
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
        // If the owner is null, finishing throws NullPointerException instead of hiding the view.
        Objects.requireNonNull(adapter);
        holder.timerView.setVisibility(View.GONE);
    }
}
