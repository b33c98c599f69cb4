package app.adapter;

import android.view.View;

/**
 * Expands a notification message to multiple lines and hides the view-more button. It then clicks
 * the hide view so that view's own listener also runs.
 */
public class TextExpandListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationHolder holder;

    public TextExpandListener(NotificationAdapter adapter, NotificationAdapter.NotificationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.descriptionView.setSingleLine(false);
        this.holder.viewMoreButton.setVisibility(View.GONE);
        this.holder.hideView.performClick();
    }

}
