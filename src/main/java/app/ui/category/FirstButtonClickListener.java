package app.ui.category;

import android.view.View;

/**
 * Forwards a click to the owner's Google sign-in text.
 */
public class FirstButtonClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public FirstButtonClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The owner's button handler runs as if tapped directly.
        this.owner.googleText.performClick();
    }
}
