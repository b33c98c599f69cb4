/*
 * Runs a countdown for a StockSummaryAdapter row, rewriting its timerView once per interval with
 * the time left as dd:hh:mm:ss and hiding that view at the end. It only touches the holder; the
 * owner adapter is kept but unused.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class CountdownHideTimer extends CountDownTimer {
		public final StockSummaryAdapter owner;
		public final StockSummaryAdapter.StockSummaryViewHolder holder;

		/**
		 * millisInFuture sets the total duration and countDownInterval how often onTick fires;
		 * both go straight to CountDownTimer.
		 */
		public CountdownHideTimer(StockSummaryAdapter owner, final long millisInFuture, final long countDownInterval, StockSummaryAdapter.StockSummaryViewHolder holder) {
			super(millisInFuture, countDownInterval);
			this.owner = owner;
			this.holder = holder;
		}
		
        @Override
        public void onTick(long l) {
            // Each field is the whole count of its unit modulo the next unit up, so 90,061,000 ms
            // gives 01:01:01:01.
            int days = (int) (l / (1000*60*60*24)) % 365;
            int hours = (int) (l / (1000*60*60)) % 24;
            int minutes = (int) (l / (1000*60)) % 60;
            int seconds = (int) (l / 1000) % 60;

            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d",days,hours,minutes,seconds);
            holder.timerView.setVisibility(View.VISIBLE);
            holder.timerView.setText(time);
            
        }

        @Override
        public void onFinish() {
            holder.timerView.setVisibility(View.GONE);
        }
    }
