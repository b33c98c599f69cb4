/*
 * Runs a countdown on a MostOrderedAdapter row. Each tick writes the remaining time as
 * days:hours:minutes:seconds into the holder's timer view. At the end the text is emptied and the
 * view stays visible.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class OfferCountdownTimer3 extends CountDownTimer {
    public final MostOrderedAdapter adapter;
    public final MostOrderedAdapter.MostOrderedViewHolder holder;

    public OfferCountdownTimer3(MostOrderedAdapter owner, long millisInFuture, long countDownInterval, MostOrderedAdapter.MostOrderedViewHolder holder){
        super(millisInFuture, countDownInterval);
        this.adapter = owner;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3,725,000 ms gives 0 days, 1 hour, 62 minutes mod 60 = 2 and 3725 seconds mod
        // 60 = 5, shown as "00:01:02:05".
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
        // Clearing the text instead of changing visibility keeps the timer view taking up its
        // space in the row.
        Objects.requireNonNull(adapter);
        holder.timerView.setText("");
    }
}
