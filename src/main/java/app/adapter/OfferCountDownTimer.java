/*
 * Drives the countdown text of one offer card. Every tick shows the remaining time as two-digit
 * days:hours:minutes:seconds in the holder's timer view and makes the view visible; onFinish hides
 * it.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class OfferCountDownTimer extends CountDownTimer {
    // Capture the dependencies from the outer adapter and its view holder.
    public final OfferCardAdapter owner;
    public final OfferCardAdapter.OfferCardViewHolder holder;

    public OfferCountDownTimer(OfferCardAdapter owner,
                        long millisInFuture,
                        long countDownInterval,
                        OfferCardAdapter.OfferCardViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For 90061000 ms the parts are 1, 1, 1 and 1, shown as "01:01:01:01". Days wrap at 365,
        // so 366 days shows 01.
        int days    = (int) (millisUntilFinished / (1000 * 60 * 60 * 24)) % 365;
        int hours   = (int) (millisUntilFinished / (1000 * 60 * 60)) % 24;
        int minutes = (int) (millisUntilFinished / (1000 * 60)) % 60;
        int seconds = (int) (millisUntilFinished / 1000) % 60;

        String formatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
        holder.timer.setVisibility(View.VISIBLE);
        holder.timer.setText(formatted);
    }

    @Override
    public void onFinish() {
        holder.timer.setVisibility(View.GONE);
    }
}
