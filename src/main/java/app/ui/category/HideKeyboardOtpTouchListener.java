/*
 * Attached to the OTP screen's image layout, it handles clicks, not touch events, and hides the
 * fragment's keyboard on each one.
 */
package app.ui.category;

import android.view.View;

public class HideKeyboardOtpTouchListener implements View.OnClickListener {

    public final OtpVerifyFragment fragment;

    @Override
    public void onClick(View v) {
        this.fragment.hideKeyboard();
    }

    public HideKeyboardOtpTouchListener(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }
}
