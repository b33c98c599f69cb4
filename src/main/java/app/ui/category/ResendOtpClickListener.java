/*
 * Handles taps on the OTP screen's resend label. It acts only when the label reads "RESEND OTP",
 * which happens after a countdown ends. Then, if a network is active, it shows the progress
 * dialog, starts a new 20-second ResendCountDownTimer and sends the stored login mobile as a
 * "userLogin" request. The fragment's onSuccess3 or onError2 receives the reply.
 */
package app.ui.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.network.LoginApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import common.util.StringUtils;

public class ResendOtpClickListener implements View.OnClickListener {

    public final OtpVerifyFragment fragment;

    public ResendOtpClickListener(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // While a countdown runs the label shows seconds, so taps do nothing; this text comparison
        // is the only guard against repeated resends.
        if (StringUtils.textEquals(this.fragment.resendText, "RESEND OTP")) {
            HashMap<String, Object> params = StringUtils.mapOf("mobile", AppSession.instance.loginMobile);

            Log.e("OMG", "paramsforgot = " + params);
            Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

            boolean connected = false;
            // Connectivity counts as absent unless an active network is reported; an exception
            // here, such as one from a null activity, also leaves it false.
            Context context = this.fragment.getActivity();
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null) {
                    connected = true;
                }
            } catch (Exception ignore) {
            }

            if (connected) {
                this.fragment.hideKeyboard();

                // The isShowing check avoids calling show on a dialog that is already visible.
                if (!this.fragment.progressDialog.isShowing()) {
                    this.fragment.progressDialog.show();
                }

                // Starting the countdown before the request soon replaces the "RESEND OTP" text,
                // so further taps are ignored while the request is pending.
                ResendCountDownTimer countDownTimer = new ResendCountDownTimer(this.fragment, 20000, 1000);
                countDownTimer.start();

                // The fragment is the listener; the reply is handled under its "userLogin" case,
                // which only reports failures and dismisses progress.
                LoginApiCall senderS = new LoginApiCall(this.fragment.getActivity(), fragment, "userLogin", ApiUrls.userLogin, params);
            } else {
                Toast.makeText(this.fragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
