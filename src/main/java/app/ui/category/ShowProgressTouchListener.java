/*
 * Implements OnClickListener rather than a touch listener: each click asks the bound LoginFragment
 * to hide its keyboard.
 */
package app.ui.category;

import android.view.View;

public class ShowProgressTouchListener implements View.OnClickListener {

    public final LoginFragment screen;

    public ShowProgressTouchListener(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.hideKeyboard();
    }
}
