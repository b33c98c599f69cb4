/*
 * Shows a MostOrderedAdapter row's remaining time as dd:hh:mm:ss, updating its timerView each
 * tick, and clears the text when the countdown ends.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class CountdownClearTimerAlt extends CountDownTimer {
	public final MostOrderedAdapter owner;
	public final MostOrderedAdapter.MostOrderedViewHolder holder;

	public CountdownClearTimerAlt(MostOrderedAdapter owner, long millisInFuture, long countDownInterval, MostOrderedAdapter.MostOrderedViewHolder holder) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.holder = holder;
   }

	@Override
	public void onTick(long millis) {
		// Days wrap at 365, so with 366 days left the first field shows 01.
		int days = (int) (millis / (1000*60*60*24)) % 365;
		int hours = (int) (millis / (1000*60*60)) % 24;
		int minutes = (int) (millis / (1000*60)) % 60;
		int seconds = (int) (millis / 1000) % 60;
		// Visibility is set on every tick while onFinish only empties the text, so the view stays
		// visible but blank afterwards.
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
		holder.timerView.setText("");
	}
}
