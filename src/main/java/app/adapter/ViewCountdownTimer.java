/*
 * Drives the countdown on an offer row. Every tick shows the remaining days:hours:minutes:seconds
 * in the holder's timerView and makes it visible, and the finish callback hides it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class ViewCountdownTimer extends CountDownTimer {
    public final OfferAdapter owner;
    public final OfferAdapter.OfferViewHolder holder;

    public ViewCountdownTimer(OfferAdapter owner, long millisInFuture, long countDownInterval, OfferAdapter.OfferViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        holder.timerView.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {
        // The units come from whole divisions of the remaining milliseconds: 59999 ms gives 0
        // minutes and 59 seconds, shown as "00:00:00:59", because partial seconds are dropped.
        int day = (int) (l / (1000 * 60 * 60 * 24)) % 365;//days
        int hour = (int) (l / (1000 * 60 * 60)) % 24; //hours
        int minutes = (int) (l / (1000 * 60)) % 60; //min
        int second = (int) (l / 1000) % 60; // sec
        String timeReaming = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", day, hour, minutes, second);
        holder.timerView.setVisibility(View.VISIBLE);
        holder.timerView.setText(timeReaming);

    }
}
