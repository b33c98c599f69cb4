/*
 * Validates the mobile number typed on the login screen. When the number starts with 6 to 9, is
 * exactly ten characters and a network is active, it sends the number with the FCM token as a
 * "userLogin" request, and the screen receives the reply. Each validation failure sets an error on
 * the input field and moves focus back to it.
 */
package app.ui.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.network.LoginApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import common.util.StringUtils;

public class ForgotPasswordClickListener implements View.OnClickListener {

    public final LoginFragment screen;

    public ForgotPasswordClickListener(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String mobileNumber = StringUtils.trimmedText(this.screen.mobileInput);
        if (TextUtils.isEmpty(mobileNumber)) {
            this.screen.mobileInput.setError("Please enter your mobile number");
            this.screen.mobileInput.requestFocus();
        } else if (!mobileNumber.startsWith("6") && !mobileNumber.startsWith("7") && !mobileNumber.startsWith("8") && !mobileNumber.startsWith("9")) {
            this.screen.mobileInput.setError("Please enter your valid mobile number");
            this.screen.mobileInput.requestFocus();
        } else {
            // This token check runs before the length check, so a number of the wrong length can
            // still trigger a token fetch.
            if (AppSession.instance.newFcmToken.equalsIgnoreCase("null"))
                this.screen.fetchFcmToken();

            // Exactly ten characters are required; for example "98765432101" (eleven) reaches the
            // error branch below.
            if (mobileNumber.length() == 10) {
                HashMap<String, Object> params = StringUtils.mapOf("mobile", mobileNumber);
                params.put("fcm", AppSession.instance.newFcmToken);

                Log.e("OMG", "paramsforgot = " + params);
                Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                // Connectivity counts as absent unless an active network is reported; an exception
                // during the check, such as a null activity, also leaves it false.
                boolean connected = false;
                Context context = this.screen.getActivity();
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm.getActiveNetworkInfo() != null) {
                        connected = true;
                    }
                } catch (Exception ignore) {
                }

                if (connected) {
                    this.screen.hideKeyboard();
                    this.screen.showProgress();

                    // The request uses the "userLogin" endpoint and tag, with the login screen as
                    // the listener for its outcome.
                    LoginApiCall senderS = new LoginApiCall(this.screen.getActivity(), this.screen, "userLogin", ApiUrls.userLogin, params);
                } else {
                    Toast.makeText(this.screen.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                this.screen.mobileInput.setError("Please enter valid mobile number");
                this.screen.mobileInput.requestFocus();
            }
        }
    }
}
