/*
 * Click listener that asks the bound LoginFragment to hide its soft keyboard on every click,
 * ignoring which view was clicked.
 */
package app.ui.category;

import android.view.View;

public class ShowProgressClickListener implements View.OnClickListener {

    public final LoginFragment screen;

    public ShowProgressClickListener(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.hideKeyboard();
    }
}
