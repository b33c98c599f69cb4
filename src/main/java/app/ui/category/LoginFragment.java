/*
 * Runs the login screen: it builds the view, attaches click listeners and a Facebook login button,
 * and takes the Google sign-in result that arrives through onActivityResult. Both social sign-in
 * paths build a parameter map and send it with LoginApiCall, passing this fragment as the
 * UserCallback that gets the reply. onSuccess3 picks a branch from the tag given to that call,
 * copies the returned user fields into the shared AppSession singleton and saves them. It then
 * either asks the server to move a guest user to the new account or opens MainActivity. The
 * loading dialog is shown before each request and dismissed by the reply handlers or by onError2.
 */
package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.Syvelix.UserApp.Activity.EmailRequiredActivity;
import com.Syvelix.UserApp.Activity.LoginActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import app.listener.UserCallback;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements UserCallback so LoginApiCall can hand back replies, and OnConnectionFailedListener
 * for the Google client. Fields are public because the static helpers below take the fragment as
 * an argument and read them directly.
 */
public class LoginFragment extends Fragment implements UserCallback, GoogleApiClient.OnConnectionFailedListener {

    /**
     * firstName, lastName and fbUniqueId hold the Facebook profile. registerFacebookUser reads
     * them, and the "Email or Phone number required" branch of onSuccess3 forwards them. The two
     * names must be non-null before registerFacebookUser runs, because it calls equalsIgnoreCase
     * on them.
     */
    public String firstName;
    public String lastName;
    public String email;
    public String fbUniqueId;
    /**
     * Compared case-insensitively with "yes" in onStop. Only a match stops the Google client's
     * auto-management and disconnects it, so the default "No" leaves the client alone.
     */
    public String isLoginPending = "No";
    public TextView signUpText;

    /**
     * Its trimmed text is stored as AppSession.loginMobile when a "userLogin" reply succeeds,
     * before moving on to OTP verification.
     */
    public TextInputEditText mobileInput;

    public LinearLayout newSignUpLayout, inputLayout;

    public LinearLayout mainImageLayout;

    public Button nextButton;

    /**
     * Shared by revokeGoogleAccess, the silentSignIn call in onActivityResult and onStop. Each of
     * them dereferences it, so it must be set before any of them runs.
     */
    public GoogleApiClient googleApiClient;

    public TextView googleText;

    public LinearLayout googleLayout;

    public LinearLayout facebookLayout;

    public TextView facebookText;

    public LoginButton facebookLoginButton;

    /**
     * Created in onCreateView and used first in onActivityResult. Facebook login results reach the
     * SDK only through this manager, so it must exist before any activity result is delivered.
     */
    public CallbackManager callbackManager;

    /**
     * Created in onCreateView. showProgress and dismissProgress both check isShowing first, so
     * calling either one twice in a row does nothing extra.
     */
    public LoadingDialog progressDialog;

    public View rootView;

    /**
     * Facebook read permission, requested together with "public_profile" on the login button.
     */
    private static final String EMAIL = "email";

    /**
     * Static registration step for a Facebook user, taking the fragment whose fields hold the
     * profile. It rejects a first or last name equal to the text "null" in any case, showing a
     * toast and logging out of Facebook. Otherwise it builds the registration map and sends it
     * tagged "userRegister_email", but only when an active network exists.
     */
    public static void registerFacebookUser(LoginFragment fragment) {
        String firstName = fragment.firstName;
        String lastName = fragment.lastName;
        String fbUniqueId = fragment.fbUniqueId;

        // Stays null on this path, so the "email" entry is sent empty. The "Email or Phone number
        // required" reply is handled in onSuccess3 by handing off to EmailRequiredActivity.
        String emailString = null;
        // Only the literal text "null" counts as empty here. A Java null name would throw a
        // NullPointerException at this call instead.
        if (firstName.equalsIgnoreCase("null") || firstName.equalsIgnoreCase("Null") || firstName.equalsIgnoreCase("NULL")) {
            Toast.makeText(fragment.getActivity(), "Sorry your first name is empty", Toast.LENGTH_LONG).show();
            // Logging out clears the current Facebook access token, so the next attempt goes
            // through a fresh Facebook login.
            LoginManager.getInstance().logOut();
        } else if (lastName.equalsIgnoreCase("null") || lastName.equalsIgnoreCase("Null") || lastName.equalsIgnoreCase("NULL")) {
            Toast.makeText(fragment.getActivity(), "Sorry your last name is empty", Toast.LENGTH_LONG).show();
            LoginManager.getInstance().logOut();
        } else {
            // Keys with null values stay in the HashMap as real entries. The request therefore
            // carries every key, including mobileNumber, dob, gender, apple_user_id and password
            // with no value.
            HashMap<String, Object> params = new HashMap<>();
            params.put("roleId", "1");
            params.put("customerGroup", "1");
            params.put("firstName", firstName);
            params.put("lastName", lastName);
            params.put("email", emailString);
            params.put("mobileNumber", null);
            params.put("dob", null);
            params.put("gender", null);
            params.put("apple_user_id",null);
            params.put("fbUniqueId", fbUniqueId);
            params.put("password", null);
            params.put("status", "1");
            // Takes whatever token AppSession holds right now. If fetchFcmToken has not finished
            // yet, the older value is sent.
            params.put("fcm", AppSession.instance.newFcmToken);

            Pattern VALID_EMAIL_ADDRESS_REGEX =
                    Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

            // getActivity returns null when the fragment is detached, and the resulting exception
            // is caught. In that case isConnected stays false and the user sees the no-internet
            // toast.
            Context context = fragment.getActivity();
            boolean isConnected = false;
            try {
                // Any non-null active NetworkInfo counts as connected; the code does not check
                // whether the network can actually reach the internet.
                if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                    isConnected = true;
                }
            } catch (Exception e) {
                // treated as no connection
            }

            if (isConnected) {
                fragment.hideKeyboard();
                // The dialog goes up before the request and stays up until onSuccess3 or onError2
                // dismisses it.
                fragment.showProgress();
                // Clears the stored session before the request, so AppSession is filled only from
                // this reply.
                AppSession.instance.clearSession(fragment.getActivity());
                // The LoginApiCall object is not kept. Its reply comes back through the
                // UserCallback methods with the tag "userRegister_email", which selects the
                // matching case in onSuccess3.
                new LoginApiCall(fragment.getActivity(), fragment, "userRegister_email", ApiUrls.userRegisterUrl, params);
            } else {
                Toast.makeText(fragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces whatever is in the login container with SignUpFragment. Because the transaction
     * goes on the back stack, pressing Back returns to this login screen.
     */
    public static void openRegisterFragment(LoginFragment fragment) {
        SignUpFragment detailFragment = new SignUpFragment();
        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_login, detailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The Google client is released only when a login is marked pending. The check calls a
        // method on isLoginPending, so that field must never be null.
        if (isLoginPending.equalsIgnoreCase("yes")) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
    }

    /**
     * Called after a Google account is rejected for a missing name or email. Revoking access drops
     * the app's grant, so the next Google sign-in asks the user to choose and consent again. The
     * request is asynchronous and its result does not change anything here.
     */
    public final void revokeGoogleAccess() {
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status result) {
                Status status = (Status) result;
                status.isSuccess();
            }
        });
    }

    /**
     * Fetch FCM registration token
     */
    public final void fetchFcmToken() {
        // Asks Firebase for the registration token asynchronously. The listener is posted to the
        // main thread, so when this method is itself called on the main thread the token cannot
        // arrive before the caller returns.
        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        OnCompleteListener<String> completeListener = new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure it logs the exception and returns, leaving AppSession.newFcmToken as
                // it was.
                if (!task.isSuccessful()) {
                    Log.w("OMG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();

                // Format and log the token
                String msg = getString(R.string.msg_token_fmt, token);
                // Later registration maps read this field, so only requests built after this line
                // carry the new token.
                AppSession.instance.newFcmToken = token;
                Log.d("OMG", msg);
            }
        };
        tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
        // Turns on automatic token generation, so Firebase can keep the token current without
        // further calls from this fragment.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * Handles a GoogleSignInResult from onActivityResult, either directly or through a callback.
     * It checks the given name, family name and email against the literal text "null", and on any
     * match it shows a toast and revokes Google access. Otherwise it sends a registration tagged
     * "userRegister" with the Google email and no fbUniqueId.
     */
    public final void handleGoogleSignIn(GoogleSignInResult signInAccount) {
        if (signInAccount.isSuccess()) {
            GoogleSignInAccount acct = signInAccount.getSignInAccount();
            String accountInfo = "email : " + acct.getEmail() + ", getDisplayName : " + acct.getDisplayName() + ", getFamilyName : " + acct.getFamilyName() + ", getGivenName : " + acct.getGivenName();
            Log.e("OMG", accountInfo);
            // Only starts a token fetch, which completes later on the main thread. Trace: if
            // newFcmToken is "null" and this method runs on the main thread, the "fcm" entry built
            // further down still holds "null" for this request.
            if (AppSession.instance.newFcmToken.equalsIgnoreCase("null")) {
                fetchFcmToken();
            }
            String first_name = acct.getGivenName();
            String last_name = acct.getFamilyName();
            String email = acct.getEmail();
            // Each name and the email must differ from the text "null", case-insensitively. The
            // first one that fails decides the toast.
            if (first_name.equalsIgnoreCase("null") || first_name.equalsIgnoreCase("Null") || first_name.equalsIgnoreCase("NULL")) {
                Toast.makeText(getActivity(), "Sorry your first name is empty", Toast.LENGTH_LONG).show();
                revokeGoogleAccess();
            } else if (last_name.equalsIgnoreCase("null") || last_name.equalsIgnoreCase("Null") || last_name.equalsIgnoreCase("NULL")) {
                Toast.makeText(getActivity(), "Sorry your last name is empty", Toast.LENGTH_LONG).show();
                revokeGoogleAccess();
            } else if (email.equalsIgnoreCase("null") || email.equalsIgnoreCase("Null") || email.equalsIgnoreCase("NULL")) {
                Toast.makeText(getActivity(), "Sorry your E-mail id is empty", Toast.LENGTH_LONG).show();
                revokeGoogleAccess();
            } else {

                // Same keys as the Facebook map. Here email is filled in, and fbUniqueId and
                // apple_user_id are null.
                HashMap<String, Object> params = new HashMap<>();
                params.put("roleId", "1");
                params.put("customerGroup", "1");
                params.put("firstName", first_name);
                params.put("lastName", last_name);
                params.put("email", email);
                params.put("mobileNumber", null);
                params.put("dob", null);
                params.put("gender", null);
                params.put("fbUniqueId", null);
                params.put("apple_user_id",null);
                params.put("password", null);
                params.put("status", "1");
                params.put("fcm", AppSession.instance.newFcmToken);
                Log.e("OMG", "paramsforgot = " + params);

                Pattern VALID_EMAIL_ADDRESS_REGEX =
                        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                // Same connectivity test as registerFacebookUser: a detached fragment or any
                // exception leaves isConnected false.
                Context context = getActivity();
                boolean isConnected = false;
                try {
                    if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                        isConnected = true;
                    }
                } catch (Exception e) {
                    // treated as no connection
                }

                if (isConnected) {
                    hideKeyboard();
                    showProgress();
                    // The session is cleared before sending, so the reply handler fills AppSession
                    // from scratch.
                    AppSession.instance.clearSession(getActivity());
                    // Uses the same URL as the Facebook path but the tag "userRegister". In
                    // onSuccess3 that tag expects "data" as an array unless the message is "User
                    // Already Exists".
                    new LoginApiCall(getActivity(), this, "userRegister", ApiUrls.userRegisterUrl, params);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            // Sign-in failed
            Toast.makeText(getActivity(), "Login Google Failed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Passes every result to the Facebook callback manager first, so login results from the
     * Facebook button are processed here. Request code 1 is then handled as the Google sign-in
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The intent result only decides success or failure. The account that is actually
                // used comes from silentSignIn on googleApiClient.
                if (Auth.GoogleSignInApi.getSignInResultFromIntent(data).isSuccess()) {
                    OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
                    // silentSignIn may already be done, for example when a signed-in account is
                    // cached, so the result is handled at once. Otherwise handleGoogleSignIn runs
                    // later from the result callback.
                    if (pendingResult.isDone()) {
                        handleGoogleSignIn(pendingResult.get());
                    } else {
                        ResultCallback<GoogleSignInResult> callback = new ResultCallback<GoogleSignInResult>() {
                            @Override
                            public void onResult(@NonNull GoogleSignInResult result) {
                                handleGoogleSignIn(result);
                            }
                        };
                        pendingResult.setResultCallback(callback);
                    }
                } else {
                    Toast.makeText(getActivity(), "Login Google Failed", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Writes to a static view on LoginActivity, so that activity must have set loginTitle
        // before this fragment creates its view.
        LoginActivity.loginTitle.setText("Login");

        nextButton = rootView.findViewById(R.id.next);

        signUpText = rootView.findViewById(R.id.sign_up);

        mobileInput = rootView.findViewById(R.id.input_user_mobile);
        newSignUpLayout = rootView.findViewById(R.id.new_sign_up);
        inputLayout = rootView.findViewById(R.id.input_layout);
        mainImageLayout = rootView.findViewById(R.id.main_image_layout);
        googleLayout = rootView.findViewById(R.id.register_google);
        SignInButton googleLoginButton = rootView.findViewById(R.id.google_sign_in);
        googleText = rootView.findViewById(R.id.google_text);
        facebookLayout = rootView.findViewById(R.id.register_facebook);
        facebookLoginButton = rootView.findViewById(R.id.login_button);
        ImageView logoImage = rootView.findViewById(R.id.logo);
        facebookText = rootView.findViewById(R.id.facebook_text);

        progressDialog = new LoadingDialog(getActivity());

        // A transparent window background leaves only the dialog's own layout visible around the
        // loading content.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getContext();

        // Every listener gets this fragment so it can call its public methods and read its public
        // fields.
        nextButton.setOnClickListener(new ForgotPasswordClickListener(this));

        signUpText.setOnClickListener(new HideKeyboardOnClickListener(this));

        newSignUpLayout.setOnClickListener(new HideKeyboardLoginClickListener(this));
        inputLayout.setOnClickListener(new ShowProgressClickListener(this));
        mainImageLayout.setOnClickListener(new ShowProgressTouchListener(this));
        googleText.setOnClickListener(new GoogleSignInClickListener2(this));
        googleLayout.setOnClickListener(new FirstButtonClickListener(this));
        facebookLayout.setOnClickListener(new SecondButtonClickListener(this));
        facebookText.setOnClickListener(new ThirdButtonClickListener(this));


        // Created before registerCallback, so the button's callback is tied to the same manager
        // that onActivityResult feeds.
        callbackManager = CallbackManager.Factory.create();
        // Binding the button to this fragment makes the Facebook login result come back to this
        // fragment's onActivityResult instead of the activity's.
        facebookLoginButton.setFragment(LoginFragment.this);
        facebookLoginButton.setReadPermissions(Arrays.asList(EMAIL, "public_profile"));
        AccessToken.getCurrentAccessToken();
        // FacebookLoginCallback receives the fragment, so the profile fields and
        // registerFacebookUser can be reached from the login result.
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(LoginFragment.this));


        return rootView;
    }



    /**
     * Maps raw error text to a user message without looking at the method tag, so every request
     * type shows the same texts. Example: "No User Found" shows "No User Found With Given Number",
     * and unknown text is shown as is. The dialog is dismissed on every path.
     */
    @Override
    public void onError2(int method, String error) {
        Log.e("OMG", "userLogin = " + error);
        // Matches the error string for Volley's ClientError class, which Volley uses for 4xx HTTP
        // responses.
        if (error.equalsIgnoreCase("com.android.volley.ClientError")) {
            Toast.makeText(getActivity(), "No User Found With Given Number", Toast.LENGTH_LONG).show();
        } else if (error.equalsIgnoreCase("No User Found")) {
            Toast.makeText(getActivity(), error + " With Given Number", Toast.LENGTH_LONG).show();
        } else if (error.equalsIgnoreCase("volley") || error.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
        dismissProgress();
    }

    /**
     * Builds the intent from the application context. CLEAR_TOP removes activities above an
     * existing MainActivity in the task, and NO_ANIMATION skips the transition.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(getActivity().getApplication(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void hideKeyboard() {
        // Hiding the keyboard needs a window token from the focused view. With nothing focused
        // there is no keyboard to close, so the method does nothing.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        String message = "Login Google Failed";
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Dispatches on the tag given to LoginApiCall. The registration branches copy the reply into
     * AppSession, save it, and then either chain a switchGuestToUser request or open MainActivity.
     * A missing JSON key makes getString throw, and each case catches the exception.
     */
    @Override
    public void onSuccess3(JSONObject response, String method) {
        GuestSession guestSession = GuestSession.instance;
        switch (method) {
            case "userLogin":
                try {

                    Log.e("OMG", "userLogin = " + response.optString("status"));

                    // "true" moves on to OTP verification and "false" shows the server message.
                    // Any other status returns at once, without reaching dismissProgress.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // Saved before the fragment change, so OtpVerifyFragment can read the
                        // number from AppSession.
                        AppSession.getInstance().loginMobile = mobileInput.getText().toString().trim();
                        final Fragment otpVerifyFragment = new OtpVerifyFragment();
                        final FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                        // Goes on the back stack, so pressing Back from OTP entry returns to this
                        // screen.
                        transaction.replace(R.id.fragment_container_login, otpVerifyFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        String message = response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } else {
                        return;
                    }
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "userRegister":
                try {
                    Log.e("OMG", "userRegister = " + response.optString("status"));
                    // For an existing user "data" is a single object. For any other success
                    // message it is read as an array.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        if (message.equalsIgnoreCase("User Already Exists")) {
                            JSONObject data = response.getJSONObject("data");
                            AppSession.getInstance().userId = data.getString("id");
                            AppSession.getInstance().userRoleId = data.getString("role_id");
                            AppSession.getInstance().customerGroupId = data.getString("customer_group_id");
                            AppSession.getInstance().firstName = data.getString("first_name");
                            AppSession.getInstance().lastName = data.getString("last_name");
                            AppSession.getInstance().email = data.getString("email");
                            AppSession.getInstance().mobileNumber = data.getString("mobile_number");
                            AppSession.getInstance().mobileCode = data.getString("mobile_code");
                            AppSession.getInstance().password = data.getString("password");
                            AppSession.getInstance().token = data.getString("token");
                            AppSession.getInstance().userOtp = data.getString("otp");
                            AppSession.getInstance().status = data.getString("status");
                            AppSession.getInstance().gender = data.getString("gender");
                            AppSession.getInstance().dateOfBirth = data.getString("dob");
                            AppSession.getInstance().lastLogin = data.getString("last_login");
                            AppSession.getInstance().userMobile = data.getString("mobile_number");
                            AppSession.getInstance().userOtp = data.getString("otp");
                            AppSession.getInstance().fcmToken = data.getString("fcm");
                            // deviceToken comes from the top-level "token", while token comes from
                            // inside "data", so the two can differ.
                            AppSession.getInstance().deviceToken = response.getString("token");

                            // saveSession stores the fields, and loadSession reads them back into
                            // the same singleton right after.
                            AppSession.getInstance().saveSession(getActivity());
                            AppSession.getInstance().loadSession(getActivity());

                            // Loads the guest record so userMessage and user reflect what is
                            // stored before the next decision.
                            guestSession.loadUser(getActivity());

                            // The check is exact and case-sensitive. If the server returns the
                            // text "null", the dialog closes and the user stays here with a
                            // re-login message, and nothing is opened.
                            if (!AppSession.getInstance().fcmToken.equals("null")) {
                                // When userMessage is "true", the guest id and the new user id go
                                // to switchGuestToUser. The dialog stays up until that reply
                                // arrives.
                                if (guestSession.userMessage.equalsIgnoreCase("true")) {

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.getInstance().userId);
                                    Log.e("OMG", "paramsforgot = " + params);

                                    new LoginApiCall(getActivity(), this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, params);
                                } else {
                                    dismissProgress();
                                    openMainActivity();
                                }
                            } else {
                                dismissProgress();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Each element overwrites the same AppSession fields and repeats the
                            // save and follow-up steps. Example: an array of two entries saves
                            // twice, may send two requests, and leaves the second entry's values.
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject details = data.getJSONObject(i);
                                AppSession.getInstance().userId = details.getString("id");
                                AppSession.getInstance().userRoleId = details.getString("role_id");
                                AppSession.getInstance().customerGroupId = details.getString("customer_group_id");
                                AppSession.getInstance().firstName = details.getString("first_name");
                                AppSession.getInstance().lastName = details.getString("last_name");
                                AppSession.getInstance().email = details.getString("email");
                                AppSession.getInstance().mobileNumber = details.getString("mobile_number");
                                AppSession.getInstance().mobileCode = details.getString("mobile_code");
                                AppSession.getInstance().password = details.getString("password");
                                AppSession.getInstance().token = details.getString("token");
                                AppSession.getInstance().userOtp = details.getString("otp");
                                AppSession.getInstance().status = details.getString("status");
                                AppSession.getInstance().gender = details.getString("gender");
                                AppSession.getInstance().dateOfBirth = details.getString("dob");
                                AppSession.getInstance().lastLogin = details.getString("last_login");
                                AppSession.getInstance().userMobile = details.getString("mobile_number");
                                AppSession.getInstance().userOtp = details.getString("otp");
                                AppSession.getInstance().fcmToken = details.getString("fcm");
                                AppSession.getInstance().deviceToken = response.getString("token");

                                AppSession.getInstance().saveSession(getActivity());
                                AppSession.getInstance().loadSession(getActivity());

                                guestSession.loadUser(getActivity());

                                if (!AppSession.getInstance().fcmToken.equals("null")) {
                                    if (guestSession.userMessage.equalsIgnoreCase("true")) {

                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("userId", guestSession.user);
                                        params.put("newId", AppSession.getInstance().userId);
                                        Log.e("OMG", "paramsforgot = " + params);

                                        new LoginApiCall(getActivity(), this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, params);
                                    } else {
                                        dismissProgress();
                                        openMainActivity();
                                    }
                                } else {
                                    dismissProgress();
                                    Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        String message = response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        dismissProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                }
                break;

            // Reply to registerFacebookUser. Unlike "userRegister", "data" is an object for both
            // success messages. A "false" status gets one extra case for a missing email or phone.
            case "userRegister_email":
                try {
                    Log.e("OMG", "userRegister_email = " + response.optString("status"));
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        if (message.equalsIgnoreCase("User Already Exists")) {
                            JSONObject data = response.getJSONObject("data");
                            AppSession.getInstance().userId = data.getString("id");
                            AppSession.getInstance().userRoleId = data.getString("role_id");
                            AppSession.getInstance().customerGroupId = data.getString("customer_group_id");
                            AppSession.getInstance().firstName = data.getString("first_name");
                            AppSession.getInstance().lastName = data.getString("last_name");
                            AppSession.getInstance().email = data.getString("email");
                            AppSession.getInstance().mobileNumber = data.getString("mobile_number");
                            AppSession.getInstance().mobileCode = data.getString("mobile_code");
                            AppSession.getInstance().password = data.getString("password");
                            AppSession.getInstance().token = data.getString("token");
                            AppSession.getInstance().userOtp = data.getString("otp");
                            AppSession.getInstance().status = data.getString("status");
                            AppSession.getInstance().gender = data.getString("gender");
                            AppSession.getInstance().dateOfBirth = data.getString("dob");
                            AppSession.getInstance().lastLogin = data.getString("last_login");
                            AppSession.getInstance().userMobile = data.getString("mobile_number");
                            AppSession.getInstance().userOtp = data.getString("otp");
                            AppSession.getInstance().fcmToken = data.getString("fcm");
                            AppSession.getInstance().deviceToken = response.getString("token");

                            AppSession.getInstance().saveSession(getActivity());
                            AppSession.getInstance().loadSession(getActivity());

                            guestSession.loadUser(getActivity());

                            if (!AppSession.getInstance().fcmToken.equals("null")) {
                                if (guestSession.userMessage.equalsIgnoreCase("true")) {

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.getInstance().userId);
                                    Log.e("OMG", "paramsforgot = " + params);

                                    new LoginApiCall(getActivity(), this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, params);
                                } else {
                                    dismissProgress();
                                    openMainActivity();
                                }
                            } else {
                                dismissProgress();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A new Facebook user is read the same way as an existing one, from a
                            // single "data" object.
                            JSONObject data = response.getJSONObject("data");
                            AppSession.getInstance().userId = data.getString("id");
                            AppSession.getInstance().userRoleId = data.getString("role_id");
                            AppSession.getInstance().customerGroupId = data.getString("customer_group_id");
                            AppSession.getInstance().firstName = data.getString("first_name");
                            AppSession.getInstance().lastName = data.getString("last_name");
                            AppSession.getInstance().email = data.getString("email");
                            AppSession.getInstance().mobileNumber = data.getString("mobile_number");
                            AppSession.getInstance().mobileCode = data.getString("mobile_code");
                            AppSession.getInstance().password = data.getString("password");
                            AppSession.getInstance().token = data.getString("token");
                            AppSession.getInstance().userOtp = data.getString("otp");
                            AppSession.getInstance().status = data.getString("status");
                            AppSession.getInstance().gender = data.getString("gender");
                            AppSession.getInstance().dateOfBirth = data.getString("dob");
                            AppSession.getInstance().lastLogin = data.getString("last_login");
                            AppSession.getInstance().userMobile = data.getString("mobile_number");
                            AppSession.getInstance().userOtp = data.getString("otp");
                            AppSession.getInstance().fcmToken = data.getString("fcm");
                            AppSession.getInstance().deviceToken = response.getString("token");

                            AppSession.getInstance().saveSession(getActivity());
                            AppSession.getInstance().loadSession(getActivity());

                            guestSession.loadUser(getActivity());

                            if (!AppSession.getInstance().fcmToken.equals("null")) {
                                if (guestSession.userMessage.equalsIgnoreCase("true")) {

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.getInstance().userId);
                                    Log.e("OMG", "paramsforgot = " + params);

                                    new LoginApiCall(getActivity(), this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, params);
                                } else {
                                    dismissProgress();
                                    openMainActivity();
                                }
                            } else {
                                dismissProgress();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {
                        String message = response.getString("message");
                        // The server needs contact details that the Facebook path did not send.
                        // The names and the Facebook id go to EmailRequiredActivity so the
                        // registration can continue there.
                        if (message.equalsIgnoreCase("Email or Phone number required")) {
                            dismissProgress();
                            Intent intent = new Intent(getActivity().getApplication(), EmailRequiredActivity.class);
                            intent.putExtra("firstname", firstName);
                            intent.putExtra("lastname", lastName);
                            intent.putExtra("id", fbUniqueId);
                            startActivity(intent);
                            Toast.makeText(getContext(), "Email returned by facebook is empty", Toast.LENGTH_SHORT).show();
                            // Logging out of Facebook clears the access token, so the next
                            // Facebook login starts fresh.
                            LoginManager.getInstance().logOut();
                        }else{
                            dismissProgress();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The reply body is only logged and never checked. Any successful response clears the
            // stored guest, resets the cart count to 0 and opens MainActivity.
            case "switchGuestToUser":
                try {
                    Log.e("OMG", "switchGuestToUser = " + response);
                    guestSession.clearUser(getActivity());
                    AppSession.getInstance().cartQuantity = 0;
                    dismissProgress();
                    openMainActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
