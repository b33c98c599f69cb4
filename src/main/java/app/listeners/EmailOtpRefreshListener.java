/*
 * Click handler on the email OTP screen whose only effect is to close the soft keyboard through
 * the activity's hideKeyboard.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.EmailVerificationOTPActivity;

public class EmailOtpRefreshListener implements View.OnClickListener {
    public final EmailVerificationOTPActivity activity;

    public EmailOtpRefreshListener(EmailVerificationOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EmailVerificationOTPActivity self = this.activity;
        int noValue = EmailVerificationOTPActivity.NO_VALUE;
        self.hideKeyboard();
    }
}
