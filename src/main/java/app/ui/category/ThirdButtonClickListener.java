package app.ui.category;

import android.view.View;

/**
 * Forwards a click to the owner's Facebook login button.
 */
public class ThirdButtonClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public ThirdButtonClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Targets the same button as SecondButtonClickListener.
        this.owner.facebookLoginButton.performClick();
    }
}
