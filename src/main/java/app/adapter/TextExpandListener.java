package app.adapter;

import android.view.View;

/**
 * Expands a notification message to multiple lines and hides the expand label. It then clicks
 * expandButton so that button's own listener also runs.
 */
public class TextExpandListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationHolder holder;

    public TextExpandListener(NotificationAdapter adapter, NotificationAdapter.NotificationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.messageView.setSingleLine(false);
        this.holder.expandLabel.setVisibility(View.GONE);
        this.holder.expandButton.performClick();
    }

}
