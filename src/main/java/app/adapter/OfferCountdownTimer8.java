/*
 * Drives a countdown on a WishlistAdapter row. Every tick makes the holder's timerView visible and
 * fills it with the time left, and the finish hides it.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class OfferCountdownTimer8 extends CountDownTimer {

    public final WishlistAdapter owner;

    public final WishlistAdapter.WishlistViewHolder viewHolder;

    @Override
    public void onFinish() {
        viewHolder.timerView.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millis) {
        // Each unit comes from dividing the remaining millis, two digits each: 90061000 ms reads
        // 01:01:01:01, and days wrap at 365.
        int day = ((int) (millis / (1000 * 60 * 60 * 24))) % 365;
        int hour = ((int) (millis / (1000 * 60 * 60))) % 24;
        int min = ((int) (millis / (1000 * 60))) % 60;
        int sec = ((int) (millis / 1000)) % 60;
        String formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", day, hour, min, sec);
        viewHolder.timerView.setVisibility(View.VISIBLE);
        viewHolder.timerView.setText(formatted);
    }

    public OfferCountdownTimer8(WishlistAdapter owner, long millisInFuture, long countDownInterval, WishlistAdapter.WishlistViewHolder viewHolder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.viewHolder = viewHolder;
    }
}
