/*
 * Countdown that drives the resend-OTP prompt. Each tick shows the remaining whole seconds after
 * "00: ". When it finishes, it clears the prefix text and restores "RESEND OTP", which makes
 * ResendOtpClickListener act again.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.Syvelix.UserApp.Activity.EmailVerificationOTPActivity;

import common.util.StringUtils;

public class ResendOtpCountdownTimer extends CountDownTimer {
    public final EmailVerificationOTPActivity activity;

    public ResendOtpCountdownTimer(EmailVerificationOTPActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.dontReceiveText.setText("");
        activity.resendOtpText.setText("RESEND OTP");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.dontReceiveText.setText("Resend OTP in ");
        // Integer division truncates, so 45,500 ms left displays "00: 45".
        activity.resendOtpText.setText(StringUtils.newBuilder("00: ").append(millisUntilFinished / 1000).append("").toString());
    }
}
