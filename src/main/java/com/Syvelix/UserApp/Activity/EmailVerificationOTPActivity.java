/*
 * Runs the email OTP screen. onCreate reads the email, the names and the Facebook id from the
 * launching intent, shows the target address, and passes this activity to the listener objects
 * that handle the button, resend and layout clicks. Server replies come back through onSuccess3,
 * which dispatches on the request tag. A true emailOtpVerification reply calls registerUser, and
 * the userRegister reply fills the shared AppSession singleton, saves and reloads it, and loads
 * GuestSession. A guest switch request may run before MainActivity opens. Failures go to onError2,
 * which maps the error text to a toast. The progress dialog is shown before network calls and
 * dismissed as replies settle.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Syvelix.UserApp.R;
import com.chaos.view.PinView;

import app.listeners.EmailOtpRefreshListener;
import app.listeners.EmailOtpVerifyListener;
import app.listeners.ResendOtpClickListener;
import app.listeners.ResendOtpTimer;
import app.listener.UserCallback;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import com.facebook.login.LoginManager;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each LoginApiCall started here is given this activity twice, so its replies come back to the
 * onSuccess3 and onError2 methods below.
 */
public class EmailVerificationOTPActivity extends AppCompatActivity implements UserCallback {
    public PinView pinView;
    public Button enterOtpButton;
    public TextView dontReceiveText;
    public TextView resendOtpText;
    public TextView sentNumbersText;
    public LoadingDialog progressDialog;
    public LinearLayout imageLayout, inputLayout;

    /**
     * Filled from intent extras in onCreate and read by registerUser. A missing extra leaves the
     * field null.
     */
    public String email, firstName, lastName,fbUniqueId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Value written to AppSession.instance.cartQuantity once a guest has been switched to the
     * signed-in user.
     */
    public static final int NO_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification_otp);

        pinView = (PinView) findViewById(R.id.otp_pin);
        enterOtpButton = (Button) findViewById(R.id.Enter_Otp);
        dontReceiveText = (TextView) findViewById(R.id.dont_recive_top);
        resendOtpText = (TextView) findViewById(R.id.resend_otp);
        sentNumbersText = (TextView) findViewById(R.id.sended_numbers);
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        imageLayout = (LinearLayout) findViewById(R.id.dacK_image_layout);
        progressDialog = new LoadingDialog(this);
        // A transparent window background means only the dialog's own layout is drawn, with no
        // default window frame around it.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent = getIntent();
        // These keys must match the ones the launching screen puts on the intent. getStringExtra
        // returns null for any key that is absent.
        email = intent.getStringExtra("get_mail");
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        fbUniqueId = intent.getStringExtra("id");
        // Logs the address at error level under the tag OMG, so it shows in logcat even when lower
        // levels are filtered.
        Log.e("OMG", "mail_ids = " + email);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sentNumbersText.setText("Enter the OTP sent to " + email);
        enterOtpButton.setOnClickListener(new EmailOtpVerifyListener(this));
        // A new timer starts on every onCreate, including a recreation after a configuration
        // change. It receives this activity, 60000 and 1000.
        new ResendOtpTimer(this, 60000, 1000).start();
        resendOtpText.setOnClickListener(new ResendOtpClickListener(this));
        inputLayout.setOnClickListener(new EmailOtpRefreshListener(this));
    }



    /**
     * Gets the window token from the view that currently has focus. If no view is focused, the
     * call is skipped and the keyboard is left alone.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * Builds the registration request from the intent values and sends it only when a network is
     * active. The reply arrives in onSuccess3 under the tag userRegister.
     */
    public final void registerUser() {
        String firstName = this.firstName;
        String lastname = this.lastName;
        String mail = this.email;
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                        "\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                        "(" +
                        "\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                        ")+");

        // Rejects the literal text "null", in any letter case, for the first name, the last name
        // and the email, checked in that order. Each rejection shows its own toast and signs out
        // of the Facebook LoginManager, and no request is sent.
        if (!firstName.equalsIgnoreCase("null") && !firstName.equalsIgnoreCase("Null") && !firstName.equalsIgnoreCase("NULL")) {
            if (!lastname.equalsIgnoreCase("null") && !lastname.equalsIgnoreCase("Null") && !lastname.equalsIgnoreCase("NULL")) {
                if (!mail.equalsIgnoreCase("null") && !mail.equalsIgnoreCase("Null") && !mail.equalsIgnoreCase("NULL")) {

                    // Role, customer group and status are sent as the fixed string "1". The fields
                    // this flow does not collect are put as Java null. The push token comes from
                    // AppSession.instance.newFcmToken.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("roleId", "1");
                    params.put("customerGroup", "1");
                    params.put("firstName", firstName);
                    params.put("lastName", lastName);
                    params.put("email", mail);
                    params.put("mobileNumber", null);
                    params.put("dob", null);
                    params.put("gender", null);
                    params.put("apple_user_id",null);
                    params.put("fbUniqueId",fbUniqueId);
                    params.put("password", null);
                    params.put("status", "1");
                    params.put("fcm", AppSession.instance.newFcmToken);
                    // Any failure while querying connectivity counts as offline
                    boolean isConnected = false;
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // A non-null active NetworkInfo only means some network is up, not that
                        // the server can be reached. A failure from the reachability check goes to
                        // onError2.
                        isConnected = connectivityManager.getActiveNetworkInfo() != null;
                    } catch (Exception e) {
                    }
                    if (isConnected) {
                        hideKeyboard();
                        showProgress();
                        // Runs before the request is sent, so it always completes before
                        // onSuccess3 writes the reply's values into AppSession.
                        AppSession.instance.clearSession(getApplicationContext());
                        new LoginApiCall(this, this, "userRegister", ApiUrls.registerUserUrl, params);
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Sorry your E-mail id is empty", Toast.LENGTH_LONG).show();
                    // The Facebook SDK logOut clears the current Facebook login, so the next
                    // attempt starts a new Facebook sign-in.
                    LoginManager.getInstance().logOut();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Sorry your last name is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Sorry your first name is empty", Toast.LENGTH_LONG).show();
            LoginManager.getInstance().logOut();
        }

    }

    /**
     * The guard keeps repeated calls from stacking shows on a dialog that is already visible.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only a visible dialog is dismissed, so callers can call this on any path without tracking
     * the dialog's state.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Dispatches on the request tag given to LoginApiCall. Each case parses the reply in its own
     * try, so a missing JSON key throws and lands in that case's catch. Unknown tags are ignored.
     */
    @Override
    public void onSuccess3(JSONObject response, String status) {
        GuestSession guestSession = GuestSession.instance;
        switch (status) {
            case "userRegister":
                try {
                    Log.e("OMG", "userRegister status = " + response.optString("status"));
                    // The status is compared as text. A value other than "true" or "false" matches
                    // neither branch, so nothing happens and the dialog stays up.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // For an existing user, "data" is a single JSON object. For a new user it
                        // is an array, which the else branch handles.
                        if (response.getString("message").equalsIgnoreCase("User Already Exists")) {
                            JSONObject jsonArray = response.getJSONObject("data");
                            AppSession.instance.userId = jsonArray.getString("id");
                            AppSession.instance.userRoleId = jsonArray.getString("role_id");
                            AppSession.instance.customerGroupId = jsonArray.getString("customer_group_id");
                            AppSession.instance.firstName = jsonArray.getString("first_name");
                            AppSession.instance.lastName = jsonArray.getString("last_name");
                            AppSession.instance.email = jsonArray.getString("email");
                            AppSession.instance.mobileNumber = jsonArray.getString("mobile_number");
                            AppSession.instance.mobileCode = jsonArray.getString("mobile_code");
                            AppSession.instance.password = jsonArray.getString("password");
                            AppSession.instance.token = jsonArray.getString("token");
                            AppSession.instance.userOtp = jsonArray.getString("otp");
                            AppSession.instance.status = jsonArray.getString("status");
                            AppSession.instance.gender = jsonArray.getString("gender");
                            AppSession.instance.dateOfBirth = jsonArray.getString("dob");
                            AppSession.instance.lastLogin = jsonArray.getString("last_login");
                            AppSession.instance.userMobile = jsonArray.getString("mobile_number");
                            AppSession.instance.userOtp = jsonArray.getString("otp");
                            AppSession.instance.fcmToken = jsonArray.getString("fcm");
                            // deviceToken comes from the top-level "token" of the reply, unlike
                            // AppSession.instance.token, which comes from the "token" inside
                            // "data".
                            AppSession.instance.deviceToken = response.getString("token");
                            AppSession.instance.saveSession(this.getApplicationContext());
                            AppSession.instance.loadSession(this.getApplicationContext());
                            guestSession.loadUser(this.getApplicationContext());
                            // org.json turns a JSON null into the text "null", so the check
                            // catches both a null and the literal text. Without a push token, the
                            // user is asked to sign in again and MainActivity is not opened.
                            if (!(AppSession.instance.fcmToken).equals("null")) {
                                // When the guest flag reads "true", the dialog stays up.
                                // MainActivity opens only after the switchGuestToUser reply, which
                                // carries the old guest id as userId and the new account id as
                                // newId.
                                if(guestSession.userMessage.equalsIgnoreCase("true")) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.instance.userId);
                                    Log.e("OMG", "paramsforgot = " + params);
                                    LoginApiCall senderS = new LoginApiCall(this, this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, params);
                                } else {
                                    dismissProgress();
                                    openMainActivity();
                                }
                            } else {
                                dismissProgress();
                                Toast.makeText(getApplicationContext(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Each array element is written into the same AppSession fields in
                            // turn, so a later element overwrites an earlier one. The save, load
                            // and guest branch also run once per element.
                            JSONArray jsonArray1 = response.getJSONArray("data");
                            for (int loop = 0; loop < jsonArray1.length(); loop++) {
                                JSONObject obj = jsonArray1.getJSONObject(loop);
                                AppSession.instance.userId = obj.getString("id");
                                AppSession.instance.userRoleId = obj.getString("role_id");
                                AppSession.instance.customerGroupId = obj.getString("customer_group_id");
                                AppSession.instance.firstName = obj.getString("first_name");
                                AppSession.instance.lastName = obj.getString("last_name");
                                AppSession.instance.email = obj.getString("email");
                                AppSession.instance.mobileNumber = obj.getString("mobile_number");
                                AppSession.instance.mobileCode = obj.getString("mobile_code");
                                AppSession.instance.password = obj.getString("password");
                                AppSession.instance.token = obj.getString("token");
                                AppSession.instance.userOtp = obj.getString("otp");
                                AppSession.instance.status = obj.getString("status");
                                AppSession.instance.gender = obj.getString("gender");
                                AppSession.instance.dateOfBirth = obj.getString("dob");
                                AppSession.instance.lastLogin = obj.getString("last_login");
                                AppSession.instance.userMobile = obj.getString("mobile_number");
                                AppSession.instance.userOtp = obj.getString("otp");
                                AppSession.instance.fcmToken = obj.getString("fcm");
                                AppSession.instance.deviceToken = response.getString("token");
                                AppSession.instance.saveSession(this.getApplicationContext());
                                AppSession.instance.loadSession(this.getApplicationContext());
                                guestSession.loadUser(this.getApplicationContext());
                                if (!(AppSession.instance.fcmToken).equals("null")) {
                                    if(guestSession.userMessage.equalsIgnoreCase("true")) {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("userId", guestSession.user);
                                        params.put("newId", AppSession.instance.userId);
                                        Log.e("OMG", "paramsforgot = " + params);
                                        LoginApiCall senderS = new LoginApiCall(this, this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, params);
                                    } else {
                                        dismissProgress();
                                        openMainActivity();
                                    }
                                } else {
                                    dismissProgress();
                                    Toast.makeText(this,"Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        // The server's own message is shown as is. Showing the toast before
                        // dismissing the dialog has no visible effect on the order.
                        Toast.makeText(this,response.getString("message"), Toast.LENGTH_LONG).show();
                        dismissProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                    Toast.makeText(this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
                break;
            case "switchGuestToUser":
                try {
                    Log.e("OMG", "switchGuestToUser = " + response);
                    // The reply body is only logged. Any reply tagged switchGuestToUser clears the
                    // guest user and resets the cart count to NO_VALUE.
                    guestSession.clearUser(this.getApplicationContext());
                    AppSession.instance.cartQuantity = NO_VALUE;

                    dismissProgress();
                    openMainActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "sendOTPEmail":
                try {
                    Log.e("OMG", "sendOTPEmail = " + response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // When status is true but the message is not "Success", the server text is
                        // shown instead of the confirmation toast.
                        if (response.getString("message").equalsIgnoreCase("Success")) {
                            dismissProgress();
                            Toast.makeText(this,"OTP Success send", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this,response.getString("message"), Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        Toast.makeText(this,response.getString("message"), Toast.LENGTH_LONG).show();
                        dismissProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "emailOtpVerification":
                try {
                    Log.e("OMG", "emailOtpVerification = " + response);
                    // A verified OTP leads straight into registerUser. registerUser shows the
                    // dialog again when it sends its request, after this call has dismissed it.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        dismissProgress();
                        registerUser();
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        Toast.makeText(this,response.getString("message"), Toast.LENGTH_LONG).show();
                        dismissProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
     * it are finished instead of stacking a second copy. NO_ANIMATION skips the transition.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onError2(int error, String requestType) {
        Log.e("OMG", "userLogin = " + requestType);
        // A Volley ClientError, which covers 4xx responses, is shown as the same "no user" message
        // as an explicit "No User Found".
        if (requestType.equalsIgnoreCase("com.android.volley.ClientError")) {
            Toast.makeText(getApplicationContext(),"No User Found With Given Number", Toast.LENGTH_LONG).show();
        } else if (requestType.equalsIgnoreCase("No User Found")) {
            Toast.makeText(getApplicationContext(),requestType + " With Given Number", Toast.LENGTH_LONG).show();
        } else if (requestType.equalsIgnoreCase("volley")) {
            Toast.makeText(getApplicationContext(),"Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        } else if (requestType.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(),requestType, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(),"Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        }
        // Runs after every branch, so any reported error clears the dialog.
        dismissProgress();
    }
}
