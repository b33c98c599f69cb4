/*
 * Handles taps on the resend-OTP text of the email verification screen. It acts only when that
 * text reads "RESEND OTP", the value the countdown timers restore when they finish. While a
 * countdown is showing, taps are ignored. With an active network it hides the keyboard, shows
 * progress and starts a fresh countdown. It then passes the user's email and first name to
 * LoginApiCall under the tag "sendOTPEmail".
 */
package app.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.EmailVerificationOTPActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;
import common.util.StringUtils;

public class ResendOtpClickListener implements View.OnClickListener {
    public final EmailVerificationOTPActivity activity;

    public ResendOtpClickListener(EmailVerificationOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(StringUtils.textEquals(this.activity.resendOtpText,"RESEND OTP")) {
            String language = AppSession.instance.loginMobile;
            HashMap<String,Object> params = new HashMap<String,Object>();
            params.put("email",activity.email);
            params.put("firstName",activity.firstName);
            Log.e("", "paramsforgot = " + params);
            Pattern USER_PW_PATTERN1 = Pattern.compile("");

            int status = 0;

            // With no active network, or if the lookup throws, status stays 0. In that case a
            // toast is shown and nothing is sent.
            try {
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) // connected to the internet
                {
                    status = 1;
                }
            } catch (Exception e) {
                status = 0;
            }



            if (status == 1) {
                activity.hideKeyboard();
                activity.showProgress();
                // The timer runs 60,000 ms in 1,000 ms ticks, about 60 updates. Its first tick
                // replaces the label, so further taps fail the check above until it finishes.
                new ResendOtpCountdownTimer(activity, 60000, 1000).start();
                LoginApiCall resendOTPListener = new LoginApiCall(activity, activity, "sendOTPEmail", ApiUrls.sendOtpEmailUrl, params);
            } else {
                Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
