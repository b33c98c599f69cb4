/*
 * Validates the sign-up form held by a SignUpFragment and, when every check passes and a network
 * is available, submits a registration request. Fields are read trimmed and checked in a fixed
 * order; the first failure sets an error on that field and focuses it, or shows a toast, and
 * stops. On success the fragment hides the keyboard, shows loading and clears the session before
 * the params go to a new LoginApiCall.
 */
package app.ui.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;
import common.util.StringUtils;

public class SignUpSubmitClickListener implements View.OnClickListener {
    public final SignUpFragment registerForm;

    public SignUpSubmitClickListener(SignUpFragment registerFormLocal_) {
        this.registerForm = registerFormLocal_;
    }

    @Override
    public void onClick(View view_) {
        final SignUpFragment this_ = this.registerForm;
        String userName = StringUtils.trimmedText(this_.userNameInput);
        String lastName = StringUtils.trimmedText(this_.lastNameInput);
        String email = StringUtils.trimmedText(this_.emailInput);
        String mobile = StringUtils.trimmedText(this_.mobileInput);
        String dob = StringUtils.trimmedText(this_.dobInput);
        String gender = this_.selectedGender;

        // Checks run in this order: first name, last name, email present, email format, date of
        // birth, mobile present, mobile format, gender; each click shows only one error.
        if (TextUtils.isEmpty(userName)) {
            this_.userNameInput.setError("Please enter your first name");
            this_.userNameInput.requestFocus();
        } else if (TextUtils.isEmpty(lastName)) {
            this_.lastNameInput.setError("Please enter your last name");
            this_.lastNameInput.requestFocus();
        } else if (!TextUtils.isEmpty(email)) {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                if (TextUtils.isEmpty(dob)) {
                    this_.dobInput.setError("Please enter your Date of Brith");
                    this_.dobInput.requestFocus();
                } else if (TextUtils.isEmpty(mobile)) {
                    this_.mobileInput.setError("Please enter your mobile number");
                    this_.mobileInput.requestFocus();
                } else {

                    // A valid mobile number is exactly 10 characters starting with 6, 7, 8 or 9:
                    // "9876543210" passes, while "5876543210" and "98765" fail.
                    if (mobile.length() == 10 && (mobile.startsWith("6") || mobile.startsWith("7") || mobile.startsWith("8") || mobile.startsWith("9"))) {

                        // A stored token equal to the text "null", in any case, makes the fragment
                        // fetch a new FCM token; this runs before the gender check.
                        if (AppSession.instance.newFcmToken.equalsIgnoreCase("null")) {
                            this_.fetchFcmToken();
                        }

                        // A gender still equal to the prompt text means no choice was made.
                        if (gender.equalsIgnoreCase("Select Your Gender")) {
                            Toast.makeText(this_.getActivity(), "Please select your Gender.", Toast.LENGTH_LONG).show();
                        } else {

                            // roleId, customerGroup and status are sent as fixed strings,
                            // apple_user_id, password and fbUniqueId are put as null, and fcm is
                            // read from the session at this point.
                            HashMap<String, String> paramsforgot = new HashMap<>();
                            paramsforgot.put("roleId", "1");
                            paramsforgot.put("customerGroup", "1");
                            paramsforgot.put("firstName", userName);
                            paramsforgot.put("lastName", lastName);
                            paramsforgot.put("email", email);
                            paramsforgot.put("mobileNumber", mobile);
                            paramsforgot.put("dob", dob);
                            paramsforgot.put("gender", gender);
                            paramsforgot.put("apple_user_id", null);
                            paramsforgot.put("password", null);
                            paramsforgot.put("fbUniqueId", null);
                            paramsforgot.put("status", "1");
                            paramsforgot.put("fcm", AppSession.instance.newFcmToken);


                            Log.e("OMG","paramsforgot = " + paramsforgot);


                            Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                            // A non-null active network counts as connected; any exception, such
                            // as from a null activity, is treated as offline.
                            boolean connectedToInternet = false;
                            try {
                                ConnectivityManager cm = (ConnectivityManager) this_.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (cm.getActiveNetworkInfo() != null) {
                                    connectedToInternet = true;
                                } else {
                                    connectedToInternet = false;
                                }
                            } catch (Exception e) {
                                connectedToInternet = false;
                            }

                            if (connectedToInternet) {

                                this_.hideKeyboard();
                                this_.showLoading();

                                // The session is cleared before the call is created; the
                                // LoginApiCall receives the activity, the fragment, the
                                // "user_Register" tag, the register URL and the params.
                                AppSession.instance.clearSession(this_.getActivity());
                                LoginApiCall sender = new LoginApiCall(this_.getActivity(), this_,
                                        "user_Register", ApiUrls.registerUrl, paramsforgot);
                            } else {
                                Toast.makeText(this_.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        this_.mobileInput.setError("Please enter your valid mobile number");
                        this_.mobileInput.requestFocus();
                    }

                }
            } else {
                this_.emailInput.setError("Please enter your valid E-mail");
                this_.emailInput.requestFocus();
            }
        } else {

            this_.emailInput.setError("Please enter your E-mail");
            this_.emailInput.requestFocus();
        }
    }
}
