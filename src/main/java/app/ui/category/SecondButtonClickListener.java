package app.ui.category;

import android.view.View;

/**
 * Forwards a click to the owner's Facebook login button.
 */
public class SecondButtonClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public SecondButtonClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The owner's button handler runs as if tapped directly.
        this.owner.facebookLoginButton.performClick();
    }
}
