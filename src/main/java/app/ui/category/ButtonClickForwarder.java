/*
 * Turns a click on whatever view it is set on into a click on SignUpFragment's
 * facebookLoginButton.
 */
package app.ui.category;

import android.view.View;

public class ButtonClickForwarder implements View.OnClickListener {
    public final SignUpFragment owner;

    @Override
    public void onClick(View v) {
        owner.facebookLoginButton.performClick();
    }

    public ButtonClickForwarder(SignUpFragment owner) {
        this.owner = owner;
    }
}
