/*
 * Shows the time left on a new-arrival card. Each tick writes the remaining time into the holder's
 * timerView as days:hours:minutes:seconds and makes the view visible. On finish it clears that
 * text.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

public class SpecialOfferCountdownTimer extends CountDownTimer {

    public final NewArrivalAdapter.NewArrivalHolder holder;
    public final NewArrivalAdapter owner;

    public SpecialOfferCountdownTimer(NewArrivalAdapter outer, long millisInFuture, long countDownInterval, NewArrivalAdapter.NewArrivalHolder holder) {
        super(millisInFuture, countDownInterval);
        this.owner = outer;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // 3,723,000 ms is 3,723 seconds, which gives 00:01:02:03. The whole day count is reduced
        // modulo 365 before it is shown.
        int seconds = (int) (millisUntilFinished / 1000) % 60 ;
        int minutes = (int) (millisUntilFinished / (1000*60)) % 60;
        int hours   = (int) (millisUntilFinished / (1000*60*60)) % 24;
        int days   = (int) (millisUntilFinished / (1000*60*60*24)) % 365;

        String diffTime = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", days, hours, minutes, seconds);



        holder.timerView.setVisibility(View.VISIBLE) ;
        holder.timerView.setText(diffTime) ;



    }


    @Override
    public void onFinish() {
        // Throws NullPointerException if built with a null adapter. Clearing the text leaves
        // timerView visible but empty.
        Objects.requireNonNull(owner);
        holder.timerView.setText("");
    }
}
