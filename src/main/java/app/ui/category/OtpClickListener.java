package app.ui.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;

/**
 * Checks the text in otpPinView and, when a network is present, sends it with AppSession's
 * loginMobile (the mobile number entered at login) to ApiUrls.LOGIN_OTP_URL.
 */
public class OtpClickListener implements View.OnClickListener {
    public final OtpVerifyFragment otpFragment;

    public OtpClickListener(OtpVerifyFragment fragment) {
        otpFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (otpFragment.otpPinView.getText().toString().trim().length() > 0) {
            String sOtpString = otpFragment.otpPinView.getText().toString().trim();
            // parseInt runs before the length check and throws NumberFormatException for
            // non-digits or for values above 2147483647; such input is rejected here. Leading
            // zeros are lost, so "0042" is sent as 42.
            int Otp_value;
            try {
                Otp_value = Integer.parseInt(otpFragment.otpPinView.getText().toString().trim());
            } catch (NumberFormatException e) {
                otpFragment.otpPinView.setError("Please enter a valid OTP!");
                otpFragment.otpPinView.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(sOtpString)) {
                otpFragment.otpPinView.setError("Please enter your OTP!");
                otpFragment.otpPinView.requestFocus();
            } else {
                // Fewer than 4 characters is rejected, while longer codes pass.
                if (sOtpString.length() < 4){
                    otpFragment.otpPinView.setError("Please enter full OTP!");
                    otpFragment.otpPinView.requestFocus();
                } else {
                    // lastMessage holds the text "null" until an FCM token is stored, and only then
                    // is a new FCM token requested.
                    if(AppSession.instance.newFcmToken.equalsIgnoreCase("null")) {
                        otpFragment.requestFcmToken();
                    }

                    HashMap<String, Object> params1 = new HashMap<String, Object>();

                    params1.put("otp", Otp_value);
                    params1.put("mobile", AppSession.instance.loginMobile);

                    String regex = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                    Pattern.compile(regex);

                    Context context = otpFragment.getActivity();
                    boolean connected = false;
                    try {
                        // Any non-null active network counts as connected. An exception such as a
                        // SecurityException leaves connected false and shows the toast.
                        connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                                .getActiveNetworkInfo() != null;
                    } catch (Exception e) {
                        // Ignored
                    }

                    if (connected) {
                        // The dialog is shown once even on repeated taps, but each tap still sends
                        // a new request.
                        if (!otpFragment.progressDialog.isShowing()) {
                            otpFragment.progressDialog.show();
                        }

                        // The session is cleared before the request goes out, so it stays cleared
                        // even if the request fails.
                        AppSession.instance.clearSession(otpFragment.getActivity());

                        new LoginApiCall(otpFragment.getActivity(), otpFragment, "loginOtp", ApiUrls.LOGIN_OTP_URL, params1);
                    } else { // Not connected
                        Toast.makeText(otpFragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            otpFragment.otpPinView.setError("Please enter your OTP!");
            otpFragment.otpPinView.requestFocus();
        }
    }
}
