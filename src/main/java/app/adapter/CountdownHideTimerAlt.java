/*
 * Formats the time left on a StockSummaryAdapter row as zero-padded dd:hh:mm:ss on every tick and
 * hides the row's timer when the countdown ends.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class CountdownHideTimerAlt extends CountDownTimer {
	public final StockSummaryAdapter owner;
	public final StockSummaryAdapter.StockSummaryViewHolder holder;

	public CountdownHideTimerAlt(StockSummaryAdapter owner, final long millisInFuture, final long countDownInterval, StockSummaryAdapter.StockSummaryViewHolder holder) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.holder = holder;
   }
		
	@Override
	public void onTick(long millis) {
		// The integer divisions truncate, so 59,999 ms left shows 00 minutes and 59 seconds and is
		// never rounded up.
		int days = (int) (millis / (1000*60*60*24)) % 365;
		int hours = (int) (millis / (1000*60*60)) % 24;
		int minutes = (int) (millis / (1000*60)) % 60;
		int seconds = (int) (millis / 1000) % 60;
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
		// Hiding leaves the last shown text in the view.
		holder.timerView.setVisibility(View.GONE);
	}
}
