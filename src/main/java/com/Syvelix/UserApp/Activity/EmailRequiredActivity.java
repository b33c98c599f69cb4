/*
 * Collects an e-mail address, asks the server to send an OTP to it, and then opens
 * EmailVerificationOTPActivity. The class is also the UserCallback for LoginApiCall, so each
 * network result comes back to onSuccess3 or onError2, keyed by the request name passed with the
 * call. The name and id extras received at launch are kept in fields and forwarded to the next
 * screen. A "userRegister" result copies the returned user into the shared AppSession and saves
 * it. It then either merges a stored guest account through a follow-up "switchGuestToUser" call or
 * goes straight to MainActivity. The loading dialog is shown before a request and closed through
 * dismissLoading when a flow ends.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Syvelix.UserApp.R;
import com.google.android.material.textfield.TextInputEditText;

import app.listener.UserCallback;
import app.network.LoginApiCall;
import app.state.GuestSession;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailRequiredActivity extends AppCompatActivity implements UserCallback {
    public TextInputEditText emailInput;
    public Button continueButton;
    /**
     * Filled from the launch intent in onCreate and passed unchanged to
     * EmailVerificationOTPActivity; firstName is also sent to the server with the OTP request, and
     * any of them is null if the extra was absent.
     */
    public String firstName, lastName, userId;
    /**
     * Created once per activity and reused for every request, which is why show and dismiss are
     * both guarded by isShowing.
     */
    public LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_required);

        // Receiving Name related and ID related data
        Intent intent = getIntent();
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        userId = intent.getStringExtra("id");

        emailInput = findViewById(R.id.email_id);
        continueButton = findViewById(R.id.button_continue);
        loadingDialog = new LoadingDialog(this);
        // A transparent window background lets only the dialog's own layout appear over the
        // screen.
        loadingDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getApplicationContext();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the value sent is whatever the field holds when the
                // button is pressed.
                String email = emailInput.getText().toString();

                if (TextUtils.isEmpty(email)) {
                    emailInput.setError("Please enter your E-mail");
                    emailInput.requestFocus();
                } else {
                    if (email.contains("@") && email.contains(".")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("email", email);
                        params.put("firstName", firstName);
                        // The guard stops a second show call on an already visible dialog when the
                        // button is tapped again before the response arrives.
                        if (!loadingDialog.isShowing()){
                            loadingDialog.show();
                        }

                        // CLOSE KEYBOARD WHEN CLICKED
                        View view = getCurrentFocus();
                        if (view!= null){
                            // Hiding the keyboard uses the token of whichever view has focus; with
                            // no focused view there is nothing to hide, hence the null check.
                            InputMethodManager imm = ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // The request name "sendOTPEmail" is the key that onSuccess3 switches on
                        // when the reply arrives, and both callback arguments point back at this
                        // activity.
                        new LoginApiCall(EmailRequiredActivity.this, EmailRequiredActivity.this, "sendOTPEmail", ApiUrls.sendOtpEmail, params);
                    } else {
                        emailInput.setError("Please enter your valid E-mail");
                        emailInput.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onError2(int requestCode, String error) {
        Log.e("OMG", "userLogin = " + error);

        // VOLLEY ERROR MESSAGES
        if (error.equalsIgnoreCase("com.android.volley.ClientError")) {
            Toast.makeText(getApplicationContext(), "No User Found With Given Number", Toast.LENGTH_LONG).show();
        } else if (error.equalsIgnoreCase("No User Found")) {
            Toast.makeText(getApplicationContext(), error + " With Given Number", Toast.LENGTH_LONG).show();
        } else if (error.equalsIgnoreCase("volley") || error.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }

        dismissLoading();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuccess3(JSONObject response, String requestName) {
        GuestSession guestSession = GuestSession.instance;
        JSONArray jsonArray;
        switch (requestName) {
            // Handles a registration reply; status is compared ignoring case, so "True" and "true"
            // both count as success.
            case "userRegister": {
                try {
                    // The response carries password, token and OTP, so only the status is logged
                    Log.e("OMG", "userRegister status = " + response.optString("status"));
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONObject object;
                        // With this message the server sends "data" as a single object; otherwise,
                        // below, "data" is an array.
                        if (response.getString("message").equalsIgnoreCase("User Already Exists")) {
                            object = response.getJSONObject("data");
                            AppSession.instance.userId = object.getString("id");
                            AppSession.instance.userRoleId = object.getString("role_id");
                            AppSession.instance.customerGroupId = object.getString("customer_group_id");
                            AppSession.instance.firstName = object.getString("first_name");
                            AppSession.instance.lastName = object.getString("last_name");
                            AppSession.instance.email = object.getString("email");
                            AppSession.instance.mobileNumber = object.getString("mobile_number");
                            AppSession.instance.mobileCode = object.getString("mobile_code");
                            AppSession.instance.password = object.getString("password");
                            AppSession.instance.token = object.getString("token");
                            AppSession.instance.userOtp = object.getString("otp");
                            AppSession.instance.status = object.getString("status");
                            AppSession.instance.gender = object.getString("gender");
                            AppSession.instance.dateOfBirth = object.getString("dob");
                            AppSession.instance.lastLogin = object.getString("last_login");
                            AppSession.instance.userMobile = object.getString("mobile_number");
                            AppSession.instance.userOtp = object.getString("otp");
                            AppSession.instance.fcmToken = object.getString("fcm");
                            // The device token comes from the top-level response, not from the
                            // user object.
                            AppSession.instance.deviceToken = response.getString("token");
                            // Saving and then loading the session stores the new values and reads
                            // them back, so AppSession holds what was persisted before it is used
                            // below.
                            AppSession.instance.saveSession(getApplicationContext());
                            AppSession.instance.loadSession(getApplicationContext());
                            guestSession.loadUser((getApplicationContext()));
                            // getString turns a JSON null into the text "null", so this compares
                            // against that literal to detect a user with no push token; in that
                            // case the flow stops here with a message and no navigation.
                            if (!AppSession.instance.fcmToken.equals("null")) {
                                // A guest session flagged "true" means a guest account exists that
                                // should be merged into this user before entering the app.
                                if (guestSession.userMessage.equalsIgnoreCase("true")) {
                                    HashMap<String, String> params = new HashMap<>();
                                    // The old guest id and the new user id are sent so the server
                                    // can link them; the reply is handled in the
                                    // "switchGuestToUser" case.
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.instance.userId);
                                    Log.e("OMG", "paramsforgot = " + params);
                                    new LoginApiCall(EmailRequiredActivity.this, EmailRequiredActivity.this, "switchGuestToUser", ApiUrls.switchGuestToUser, params);
                                } else {
                                    dismissLoading();
                                    openMainActivity();
                                }
                            } else {
                                dismissLoading();
                                Toast.makeText(getApplicationContext(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // Each array element overwrites the same AppSession fields and repeats
                            // the save and navigation steps, so for a two-element array the second
                            // user is the one left in the session.
                            jsonArray = response.getJSONArray("data");
                            for (int l = 0; l < jsonArray.length(); l++) {
                                object = jsonArray.getJSONObject(l);
                                AppSession.instance.userId = object.getString("id");
                                AppSession.instance.userRoleId = object.getString("role_id");
                                AppSession.instance.customerGroupId = object.getString("customer_group_id");
                                AppSession.instance.firstName = object.getString("first_name");
                                AppSession.instance.lastName = object.getString("last_name");
                                AppSession.instance.email = object.getString("email");
                                AppSession.instance.mobileNumber = object.getString("mobile_number");
                                AppSession.instance.mobileCode = object.getString("mobile_code");
                                AppSession.instance.password = object.getString("password");
                                AppSession.instance.token = object.getString("token");
                                AppSession.instance.userOtp = object.getString("otp");
                                AppSession.instance.status = object.getString("status");
                                AppSession.instance.gender = object.getString("gender");
                                AppSession.instance.dateOfBirth = object.getString("dob");
                                AppSession.instance.lastLogin = object.getString("last_login");
                                AppSession.instance.userMobile = object.getString("mobile_number");
                                AppSession.instance.userOtp = object.getString("otp");
                                AppSession.instance.fcmToken = object.getString("fcm");
                                AppSession.instance.deviceToken = response.getString("token");
                                AppSession.instance.saveSession(getApplicationContext());
                                AppSession.instance.loadSession(getApplicationContext());
                                guestSession.loadUser((getApplicationContext()));
                                if (!AppSession.instance.fcmToken.equals("null")) {
                                    if (guestSession.userMessage.equalsIgnoreCase("true")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("userId", guestSession.user);
                                        params.put("newId", AppSession.instance.userId);
                                        Log.e("OMG", "paramsforgot = " + params);
                                        new LoginApiCall(EmailRequiredActivity.this, EmailRequiredActivity.this, "switchGuestToUser", ApiUrls.switchGuestToUser, params);
                                    } else {
                                        dismissLoading();
                                        openMainActivity();
                                    }
                                } else {
                                    dismissLoading();
                                    Toast.makeText(this, "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                        dismissLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            // Runs after a guest merge; clearing the guest data and zeroing the cart count means
            // MainActivity starts as the registered user only.
            case "switchGuestToUser": {
                try {
                    Log.e("OMG", "switchGuestToUser = " + response);
                    // The guest account has been merged into the registered user
                    guestSession.clearUser(getApplicationContext());
                    AppSession.instance.cartQuantity = 0;
                    dismissLoading();
                    openMainActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case "sendOTPEmail": {
                try {
                    Log.e("OMG","sendOTPEmail = "+response);
                    // Both a "true" status and the exact message "Success" (ignoring case) are
                    // needed to move on; a "true" status with any other message is shown as a
                    // toast instead.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        if (response.getString("message").equalsIgnoreCase("Success")) {
                            dismissLoading();
                            Intent intent = new Intent(this, EmailVerificationOTPActivity.class);
                            // The e-mail is read again from the field; if the user edited it while
                            // the request was pending, the edited value is what gets passed.
                            intent.putExtra("get_mail", emailInput.getText().toString());

                            // Additional Data of name and ID
                            intent.putExtra("firstname", firstName);
                            intent.putExtra("lastname", lastName);
                            intent.putExtra("id", userId);

                            startActivity(intent);
                        } else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                            dismissLoading();
                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        // A "false" status shows the server's message and closes the dialog so the
                        // user can correct the address.
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                        dismissLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Opens the main screen without a transition; CLEAR_TOP finishes any activities stacked above
     * an existing MainActivity in the task instead of adding a second copy on top.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(EmailRequiredActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Used on every finishing path instead of calling dismiss directly, so it can be called even
     * when the dialog is already closed.
     */
    public final void dismissLoading() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
