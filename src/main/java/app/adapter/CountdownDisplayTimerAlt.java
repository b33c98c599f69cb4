/*
 * Shows a CartAdapter row's remaining time as zero-padded dd:hh:mm:ss on every tick and hides the
 * row's timer once the countdown finishes.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class CountdownDisplayTimerAlt extends CountDownTimer {
	public final CartAdapter owner;
	public final CartAdapter.CartViewHolder holder;

	public CountdownDisplayTimerAlt(CartAdapter owner, long millisInFuture, long countDownInterval, CartAdapter.CartViewHolder holder) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.holder = holder;
   }

	@Override
	public void onTick(long millis) {
		// Days wrap at 365, so with 366 days left the first field reads 01.
		int days = (int) (millis / (1000*60*60*24)) % 365;
		int hours = (int) (millis / (1000*60*60)) % 24;
		int minutes = (int) (millis / (1000*60)) % 60;
		int seconds = (int) (millis / 1000) % 60;
		// Visibility is set on every tick, so a view hidden by an earlier onFinish reappears when
		// a new timer ticks on the same holder.
		holder.timerView.setVisibility(View.VISIBLE);
		holder.timerView.setText(String.format(Locale.getDefault(),
				"%02d:%02d:%02d:%02d",
				days,
				hours,
				minutes,
				seconds));
	}

	@Override
	public void onFinish() {
		holder.timerView.setVisibility(View.GONE);
	}
}
