/*
 * Displays a countdown in a MostOrderedAdapter row. On each tick the remaining milliseconds become
 * days, hours, minutes and seconds in dd:hh:mm:ss, and at the end the text is blanked. The owner
 * reference is stored but not read here.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public class CountdownClearTimer extends CountDownTimer {

	public final MostOrderedAdapter owner;
	public final MostOrderedAdapter.MostOrderedViewHolder holder;

	public CountdownClearTimer(MostOrderedAdapter owner, long millisInFuture, long countDownInterval, MostOrderedAdapter.MostOrderedViewHolder holder) {
		super(millisInFuture,countDownInterval);
		this.owner = owner;
		this.holder = holder;
	}

	@Override
        public void onTick(long l) {
            // For 90,061,000 ms left: 90,061,000 / 86,400,000 gives 1 day, 25 hours % 24 gives 1,
            // 1,501 minutes % 60 gives 1 and 90,061 seconds % 60 gives 1, shown as 01:01:01:01.
            int days = (int) (l / (1000*60*60*24)) % 365;
            // Get hours
            int hours = (int) (l / (1000*60*60)) % 24;
            // Get minutes
            int minutes = (int) (l / (1000*60)) % 60;
            int seconds = (int) (l / 1000) % 60;

            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d",days,hours,minutes,seconds);
            holder.timerView.setVisibility(View.VISIBLE);
            holder.timerView.setText(time);

        }

        @Override
        public void onFinish() {
            // The view keeps its visibility after finishing; only the text is emptied.
            holder.timerView.setText("");
        }
    }
