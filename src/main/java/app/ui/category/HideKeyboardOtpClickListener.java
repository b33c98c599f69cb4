/*
 * Hides the soft keyboard of the bound OTP screen whenever the view it is attached to is clicked;
 * the view argument is unused.
 */
package app.ui.category;

import android.view.View;

public class HideKeyboardOtpClickListener implements View.OnClickListener {

    public final OtpVerifyFragment fragment;

    public HideKeyboardOtpClickListener(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.hideKeyboard();
    }
}
