/*
 * Runs a countdown on a ProductCardAdapter row, writing the remaining time into timerText on every
 * tick. When time runs out the text is emptied but stays visible instead of being hidden.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class OutOfStockCountdownTimer extends CountDownTimer {

    public final ProductCardAdapter owner;

    public final ProductCardAdapter.ProductViewHolder viewHolder;

    @Override
    public void onFinish() {
        viewHolder.timerText.setVisibility(View.VISIBLE);
        viewHolder.timerText.setText("");
    }

    @Override
    public void onTick(long millis) {
        // The remaining millis are divided down per unit and padded to two digits, e.g. 3661000 ms
        // becomes 00:01:01:01; days wrap at 365.
        int day = ((int) (millis / (1000 * 60 * 60 * 24))) % 365;
        int hour = ((int) (millis / (1000 * 60 * 60))) % 24;
        int min = ((int) (millis / (1000 * 60))) % 60;
        int sec = ((int) (millis / 1000)) % 60;
        String formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", day, hour, min, sec);
        viewHolder.timerText.setVisibility(View.VISIBLE);
        viewHolder.timerText.setText(formatted);
    }

    public OutOfStockCountdownTimer(ProductCardAdapter owner, long millisInFuture, long countDownInterval, ProductCardAdapter.ProductViewHolder viewHolder) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.viewHolder = viewHolder;
    }
}
