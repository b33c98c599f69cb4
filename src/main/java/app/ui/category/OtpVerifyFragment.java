/*
 * Screen where the user enters the OTP sent to the login mobile number. On creation it inflates
 * its views, starts a 20-second resend countdown and wires listeners for submit, resend and
 * keyboard hiding. Network results arrive through the UserCallback methods and are routed by
 * request tag. A successful "loginOtp" reply fills the shared AppSession from the returned user
 * data, saves and reloads it, and then either sends a "switchGuestToUser" request or opens
 * MainActivity. Error messages and false statuses are shown as toasts.
 */
package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Syvelix.UserApp.Activity.LoginActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.R;
import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.UserCallback;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import common.util.StringUtils;

/**
 * Implements UserCallback so the LoginApiCall requests created here and by ResendOtpClickListener
 * report their results to this fragment.
 */
public class OtpVerifyFragment extends Fragment implements UserCallback {
    /**
     * The views are public fields because the package's listener and timer classes read and update
     * them directly.
     */
    public PinView otpPinView;
    public Button enterOtpButton;
    public TextView dontReceiveText, resendText, sentNumbersText;
    public LoadingDialog progressDialog;
    public LinearLayout inputLayout, mainImageLayout;
    public View rootView;
    /**
     * Kept so onDestroyView can cancel this countdown.
     */
    private OtpCountDownTimer otpCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_verify_otp, container, false);

        // Writes to LoginActivity's static title view, so that view must already exist when this
        // fragment creates its own view.
        LoginActivity.loginTitle.setText("Verify Otp");
        otpPinView = (PinView) rootView.findViewById(R.id.otp_pin);
        enterOtpButton = (Button) rootView.findViewById(R.id.Enter_Otp);
        dontReceiveText = (TextView) rootView.findViewById(R.id.dont_recive_top);
        resendText = (TextView) rootView.findViewById(R.id.resend_otp);
        sentNumbersText = (TextView) rootView.findViewById(R.id.sended_numbers);
        inputLayout = rootView.findViewById(R.id.input_layout);
        mainImageLayout = rootView.findViewById(R.id.main_image_layout);
        progressDialog = new LoadingDialog(getActivity());
        // A transparent window background leaves only the dialog's own content visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.e("OMG", "login_numbers = " + AppSession.instance.loginMobile);

        getContext();
        // Shows the number from AppSession.loginMobile, the same value the resend request sends.
        sentNumbersText.setText(StringUtils.newBuilder("Enter the OTP sent to ").append(AppSession.instance.loginMobile).toString());


        enterOtpButton.setOnClickListener(new OtpClickListener(this));

        // Resend countDown Timer
        otpCountDownTimer = new OtpCountDownTimer(this, 20000, 1000);
        otpCountDownTimer.start();

        // The resend listener does nothing until the countdown has set the label back to "RESEND
        // OTP".
        resendText.setOnClickListener(new ResendOtpClickListener(this));

        inputLayout.setOnClickListener(new HideKeyboardOtpClickListener(this));

        mainImageLayout.setOnClickListener(new HideKeyboardOtpTouchListener(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks from writing to views that are being torn down; clearing
        // the reference makes a second call skip this block.
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
            otpCountDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccess3(JSONObject object, String tag) {
        // Dispatches on the tag given when each request was created; tags not listed fall through
        // without any action.
        switch (tag) {
            case "loginOtp":
                try {
                    Log.e("OMG", "loginOtp status = " + object.optString("status"));
                    String status = object.getString("status");
                    // Status is compared as text: "true" continues, "false" shows the server's
                    // message, and any other value takes neither path.
                    if (!status.equalsIgnoreCase("true")) {
                        if (status.equalsIgnoreCase("false")) {
                            String message = object.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    } else {
                        String message = object.getString("message");
                        // A "User Already Exists" reply carries a single object under "data",
                        // while other success replies carry an array, so the two branches parse
                        // the data differently.
                        if (message.equalsIgnoreCase("User Already Exists")) {
                            JSONObject object1 = object.getJSONObject("data");
                            AppSession.instance.userId = object1.getString("id");
                            AppSession.instance.userRoleId = object1.getString("role_id");
                            AppSession.instance.customerGroupId = object1.getString("customer_group_id");
                            AppSession.instance.firstName = object1.getString("first_name");
                            AppSession.instance.lastName = object1.getString("last_name");
                            AppSession.instance.email = object1.getString("email");
                            AppSession.instance.mobileNumber = object1.getString("mobile_number");
                            AppSession.instance.mobileCode = object1.getString("mobile_code");
                            AppSession.instance.password = object1.getString("password");
                            AppSession.instance.token = object1.getString("token");
                            AppSession.instance.userOtp = object1.getString("otp");
                            AppSession.instance.status = object1.getString("status");
                            AppSession.instance.gender = object1.getString("gender");
                            AppSession.instance.dateOfBirth = object1.getString("dob");
                            AppSession.instance.lastLogin = object1.getString("last_login");
                            AppSession.instance.userMobile = object1.getString("mobile_number");
                            AppSession.instance.userOtp = object1.getString("otp");
                            AppSession.instance.fcmToken = object1.getString("fcm");
                            // deviceToken is read from the top-level response token, separately
                            // from the token inside the user object.
                            AppSession.instance.deviceToken = object.getString("token");

                            // The session is persisted and then reloaded before the guest check
                            // below reads from it.
                            AppSession.instance.saveSession(getActivity());
                            AppSession.instance.loadSession(getActivity());

                            // Guest state is loaded so its userMessage flag can decide whether the
                            // guest id must be switched to the new user id.
                            GuestSession.instance.loadUser(getActivity());
                            // The comparison with "null" is exact and case-sensitive; that value
                            // stops entry into the app and asks the user to log in again.
                            if (!AppSession.instance.fcmToken.equals("null")) {
                                if (GuestSession.instance.userMessage.equalsIgnoreCase("true")) {
                                    // Pairs the guest id with the new user id; the reply is
                                    // handled under the "switchGuestToUser" case.
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("userId", GuestSession.instance.user);
                                    params.put("newId", AppSession.instance.userId);

                                    Log.e("OMG", "paramsforgot = " + params);

                                    LoginApiCall senderS = new LoginApiCall(getActivity(), this, "switchGuestToUser", ApiUrls.switchGuestToUser, params);
                                } else {
                                    dismissProgress();
                                    openMainActivity();
                                }
                            } else {
                                dismissProgress();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            JSONArray jsonArray = object.getJSONArray("data");
                            // Every element overwrites the same session fields, so with several
                            // entries the last one wins, and an empty array leaves the previous
                            // values in place.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AppSession.instance.userId = jsonObject.getString("id");
                                AppSession.instance.userRoleId = jsonObject.getString("role_id");
                                AppSession.instance.customerGroupId = jsonObject.getString("customer_group_id");
                                AppSession.instance.firstName = jsonObject.getString("first_name");
                                AppSession.instance.lastName = jsonObject.getString("last_name");
                                AppSession.instance.email = jsonObject.getString("email");
                                AppSession.instance.mobileNumber = jsonObject.getString("mobile_number");
                                AppSession.instance.mobileCode = jsonObject.getString("mobile_code");
                                AppSession.instance.password = jsonObject.getString("password");
                                AppSession.instance.token = jsonObject.getString("token");
                                AppSession.instance.userOtp = jsonObject.getString("otp");
                                AppSession.instance.status = jsonObject.getString("status");
                                AppSession.instance.gender = jsonObject.getString("gender");
                                AppSession.instance.dateOfBirth = jsonObject.getString("dob");
                                AppSession.instance.fcmToken = jsonObject.getString("fcm");
                                AppSession.instance.lastLogin = jsonObject.getString("last_login");

                            }
                            // In this branch the mobile number and OTP come from this screen's
                            // state rather than from the response.
                            AppSession.instance.userMobile = AppSession.instance.loginMobile;
                            AppSession.instance.userOtp = otpPinView.getText().toString().trim();

                            AppSession.instance.deviceToken = object.getString("token");

                            AppSession.instance.saveSession(getActivity());
                            AppSession.instance.loadSession(getActivity());

                            GuestSession.instance.loadUser(getActivity());
                            if (!AppSession.instance.fcmToken.equals("null")) {
                                if (GuestSession.instance.userMessage.equalsIgnoreCase("true")) {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("userId", GuestSession.instance.user);
                                    params.put("newId", AppSession.instance.userId);

                                    Log.e("OMG", "paramsforgot = " + params);

                                    LoginApiCall senderS = new LoginApiCall(getActivity(), this, "switchGuestToUser", ApiUrls.switchGuestToUser, params);
                                } else {
                                    dismissProgress();
                                    openMainActivity();
                                }
                            } else {
                                dismissProgress();
                                // Requests a new token asynchronously; the result is stored in
                                // newFcmToken, not in the fcmToken checked above.
                                requestFcmToken();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception Ex) {
                    // JSON errors, including a missing key, are printed and end the handling of
                    // this reply.
                    Ex.printStackTrace();
                }

                break;
            case "switchGuestToUser":
                try {

                    Log.e("OMG", "switchGuestToUser = " + object);
                    // The guest data is cleared and the cart count reset before the main screen
                    // opens; the response body is only logged.
                    GuestSession.instance.clearUser(getActivity());
                    AppSession.instance.cartQuantity = 0;
                    dismissProgress();

                    openMainActivity();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case "userLogin":
                // Reply to the resend request: only a "false" status produces a message, and no
                // session data is read.
                try {
                    Log.e("OMG", "userLogin = " + object);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        dismissProgress();
                    } else {
                        if (status.equalsIgnoreCase("false")) {
                            String message = object.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    }
                    // Runs for every status value; calling it twice is harmless because
                    // dismissProgress checks isShowing first.
                    dismissProgress();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError2(int status, String message) {
        Log.e("OMG", "loginOtp = " + message);
        if (message.equalsIgnoreCase("volley")) {
            Toast.makeText(getActivity(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        } else if (message.equalsIgnoreCase("Internal Server Error") || message.equalsIgnoreCase("No User Found")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else if (message.equalsIgnoreCase("com.android.volley.ClientError")) {
            Toast.makeText(getActivity(), "No User Found (or) add with given details", Toast.LENGTH_LONG).show();
        }

        dismissProgress();
    }

    public final void openMainActivity() {
        // Built from the application context; CLEAR_TOP closes activities above an existing
        // MainActivity in the task, and NO_ANIMATION suppresses the transition.
        Intent intent1 = new Intent(getActivity().getApplication(), MainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
    }

    /**
     * Uses the focused view's window token, so it relies on getActivity being non-null, which
     * holds only while the fragment is attached.
     */
    public final void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * progressDialog is created in onCreateView, so it must run after that; the isShowing guard
     * makes the call a no-op when the dialog is hidden.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Asks Firebase Messaging for the registration token. The listener runs on the main thread,
     * stores a successful result in AppSession.newFcmToken and only logs a failure. Auto-init is
     * enabled as soon as the request is queued, whatever its outcome.
     */
    public final void requestFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("OMG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                // getString needs the fragment to be attached when the task completes.
                String msg = getString(R.string.msg_token_fmt, token);
                AppSession.instance.newFcmToken = token;
                Log.d("OMG", msg);
            }
        });
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }
}
