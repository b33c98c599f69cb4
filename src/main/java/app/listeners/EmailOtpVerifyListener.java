/*
 * Validates the OTP typed into the pin view and submits it, with the user's email, for email
 * verification. If the session has no push token yet, it also starts a Firebase Messaging token
 * fetch whose result FcmTokenListener stores. That fetch is not awaited, so the verification
 * request goes out at once. Progress is shown and the keyboard hidden before the request is handed
 * to LoginApiCall.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.Syvelix.UserApp.Activity.EmailVerificationOTPActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;

import java.util.HashMap;

public class EmailOtpVerifyListener implements View.OnClickListener {
    public final EmailVerificationOTPActivity activity;

    public EmailOtpVerifyListener(EmailVerificationOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String otpString;

        if (activity.pinView.getText().toString().trim().length() <= 0) {
            activity.pinView.setError("Please enter your OTP!");
            activity.pinView.requestFocus();
        } else {
            otpString = activity.pinView.getText().toString().trim();
            // The text is parsed ahead of the length check. "0123" is sent as 123, and text that
            // is not a decimal integer throws NumberFormatException here.
            int otp = Integer.parseInt(activity.pinView.getText().toString().trim());

            // Text that passed the trim test above is never empty here. The branch that can fire
            // is the length check: "123" gets "Please enter full OTP!".
            if (TextUtils.isEmpty(otpString)) {
                activity.pinView.setError("Please enter your OTP!");
                activity.pinView.requestFocus();
            } else if (otpString.length() < 4) {
                activity.pinView.setError("Please enter full OTP!");
                activity.pinView.requestFocus();
            } else {
                // The literal "null" marks a token not yet fetched. The listener runs on the main
                // thread and only updates the session, so it does not affect this request.
                if(AppSession.instance.newFcmToken.equalsIgnoreCase("null")) {
                    Task<String> task = FirebaseMessaging.getInstance().getToken();
                    FcmTokenListener listener = new FcmTokenListener(activity);
                    task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                    FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                }
                HashMap<String,Object> params = new HashMap<String,Object>();
                params.put("email",activity.email);
                params.put("emailOTP",otp);

                activity.showProgress();
                activity.hideKeyboard();
                // The tag "emailOtpVerification" identifies this call. The created object is not
                // kept.
                LoginApiCall emailOTPOnRequestListner = new LoginApiCall(activity, activity,"emailOtpVerification", ApiUrls.emailOtpVerificationUrl, params);
            }
        }
    }
}
