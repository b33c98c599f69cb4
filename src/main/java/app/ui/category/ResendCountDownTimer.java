/*
 * Countdown started by each resend click. It updates the same two labels as the first countdown,
 * showing the remaining whole seconds on each tick and restoring "RESEND OTP" when it finishes.
 */
package app.ui.category;

import android.os.CountDownTimer;
import common.util.StringUtils;

public class ResendCountDownTimer extends CountDownTimer {

    public final OtpVerifyFragment fragment;

    public ResendCountDownTimer(OtpVerifyFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.fragment.dontReceiveText.setText("Resend OTP in ");
        // Truncating division means 7,500 ms left reads "00: 7s"; the seconds are not padded to
        // two digits.
        this.fragment.resendText.setText(StringUtils.newBuilder("00: ").append(millisUntilFinished / 1000).append("s").toString());
    }

    @Override
    public void onFinish() {
        this.fragment.dontReceiveText.setText("Don't receive the OTP? ");
        this.fragment.resendText.setText("RESEND OTP");
    }

}
