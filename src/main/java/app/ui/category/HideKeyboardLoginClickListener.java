/*
 * Forwards each click to the static LoginFragment.openRegisterFragment, passing the bound screen
 * and ignoring which view was clicked.
 */
package app.ui.category;

import android.view.View;

public class HideKeyboardLoginClickListener implements View.OnClickListener {

    public final LoginFragment screen;

    public HideKeyboardLoginClickListener(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.openRegisterFragment(this.screen);
    }
}
