/*
 * Runs the sign-up screen inside the login activity. It builds the form, fills the gender spinner
 * and offers registration through Google and Facebook, each sending its request through
 * LoginApiCall with a call tag. The reply comes back through onSuccess3 or onError2, which pick a
 * branch by that tag. On success the user's fields are copied into the AppSession singleton and
 * saved. If GuestSession marks a guest, a switchGuestToUser request runs before MainActivity
 * opens. Fields such as loadingDialog, callbackManager and the Facebook name fields are shared
 * between these steps, so onCreateView must run before any request starts.
 */
package app.ui.category;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.listener.UserCallback;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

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
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LoginApiCall delivers replies to this fragment through its UserCallback methods. The fragment
 * also handles gender spinner selection and Google API connection failures.
 */
public class SignUpFragment extends Fragment implements UserCallback, AdapterView.OnItemSelectedListener,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * The click listener objects built in onCreateView each receive this fragment, so they can
     * reach these public views and fields.
     */
    public TextInputEditText userNameInput, lastNameInput, emailInput, mobileInput, dobInput;
    public Spinner genderSpinner;

    public TextView signInLink, googleText, facebookText;
    /**
     * firstName, lastName and facebookId are read by registerFacebookUser when it builds the
     * request. They are read again when a Facebook reply says an email or phone number is
     * required, to pass them on to EmailRequiredActivity.
     */
    public String firstName, lastName, facebookId, phoneNumber;
    public Button nextButton;
    public LinearLayout facebookRegisterLayout, googleRegisterLayout;
    public LoginButton facebookLoginButton;
    public View rootView;
    /**
     * Created in onCreateView; showLoading and hideLoading dereference it, so neither may run
     * before the view exists.
     */
    public LoadingDialog loadingDialog;
    /**
     * Used by onActivityResult for silentSignIn, and disconnected in onStop only while
     * googleSignedIn reads "yes".
     */
    public GoogleApiClient googleApiClient;
    public LinearLayout inputLayout, signUpLayout, mainImageLayout;
    public int attemptCount = 0;
    public int retryCount = 0;
    public int pendingRequestCode;
    /**
     * Compared case-insensitively with "yes" in onStop, so the default "No" leaves the Google
     * client untouched when the fragment stops.
     */
    public String googleSignedIn = "No";
    /**
     * Holds the text of the spinner entry last chosen in onItemSelected; it stays null until a
     * selection is reported.
     */
    public String selectedGender;
    /**
     * Created in onCreateView before the Facebook button registers with it. onActivityResult hands
     * every activity result to it so the Facebook SDK can finish its login flow.
     */
    public CallbackManager callbackManager;
    public DatePickerDialog dobPickerDialog;


    public SignUpFragment() {
        // Required empty public constructor
    }

    /**
     * The Google client is released from activity auto-management and disconnected only when the
     * flag says a Google sign-in happened; otherwise nothing is done here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (googleSignedIn.equalsIgnoreCase("yes")) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
    }

    /**
     * Static entry for Facebook registration; it reads the name and id fields already set on the
     * given fragment, so both name fields must be non-null strings. A name equal to "null" in any
     * capitalisation is rejected: for example, firstName "NULL" shows a toast, logs out of
     * Facebook and sends nothing.
     */
    public static void registerFacebookUser(SignUpFragment signUpFragment) {
        String firstName = signUpFragment.firstName;
        String lastName = signUpFragment.lastName;
        String id = signUpFragment.facebookId;
        if (firstName.equalsIgnoreCase("null") || firstName.equalsIgnoreCase("Null") || firstName.equalsIgnoreCase("NULL")) {
            Toast.makeText(signUpFragment.getActivity(), "Sorry your first name is empty", Toast.LENGTH_LONG).show();
            LoginManager.getInstance().logOut();
            return;
        } else if (lastName.equalsIgnoreCase("null") || lastName.equalsIgnoreCase("Null") || lastName.equalsIgnoreCase("NULL")) {
            Context context = signUpFragment.getActivity();
            Toast.makeText(context, "Sorry your last name is empty", Toast.LENGTH_LONG).show();
            LoginManager.getInstance().logOut();
            return;
        }
        // The raw map is later cast to Map<String, String>. The keys with no Facebook value are
        // sent as null entries, and fbUniqueId carries the Facebook id instead of an email.
        HashMap hashMap = new HashMap();
        hashMap.put("roleId", "1");
        hashMap.put("customerGroup", "1");
        hashMap.put("firstName", firstName);
        hashMap.put("lastName", lastName);
        hashMap.put("email", null);
        hashMap.put("mobileNumber", null);
        hashMap.put("dob", null);
        hashMap.put("gender", null);
        hashMap.put("apple_user_id", null);
        hashMap.put("fbUniqueId", id);
        hashMap.put("password", null);
        hashMap.put("status", "1");
        // Takes whatever FCM token AppSession holds right now; fetchFcmToken updates it only
        // later, asynchronously.
        hashMap.put("fcm", AppSession.instance.newFcmToken);
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        Context context = signUpFragment.getActivity();
        boolean connected = false;
        // A non-null active network counts as connected. Any exception while asking leaves
        // connected false, so the code falls through to the offline toast.
        try {
            connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        } catch (Exception e) {
        }
        if (connected) {
            // The keyboard is hidden and the loading dialog shown before the stored session is
            // cleared. The request is sent only after that, so the spinner covers the whole wait
            // until onSuccess3 or onError2 hides it.
            signUpFragment.hideKeyboard();
            signUpFragment.showLoading();
            AppSession.instance.clearSession(signUpFragment.getActivity());
            // The tag "userRegister_email" routes the reply to the matching case in onSuccess3. No
            // reference to the call object is kept.
            new LoginApiCall(signUpFragment.getActivity(), (UserCallback) signUpFragment, "userRegister_email", ApiUrls.userRegisterUrl, (Map<String, String>) hashMap);
            return;
        }
        // Reached only when the connectivity check failed; no request is made.
        Toast.makeText(signUpFragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    /**
     * Asks Firebase for the current registration token; the listener runs on the main thread. On
     * failure it logs a warning and leaves AppSession.instance.newFcmToken unchanged. On success
     * it stores the token there for later requests to pick up.
     */
    public final void fetchFcmToken() {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("OMG", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                // Log
                String msg = getString(R.string.msg_token_fmt, token);
                AppSession.instance.newFcmToken = token;
                Log.d("OMG", msg);
            }
        });
        // Runs at once, without waiting for the token task above to finish.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

    }

    /**
     * Acts only on a successful result; a failed result is silently ignored here because
     * onActivityResult has already shown its own failure toast. The first name falls back to the
     * display name when the given name is empty or the text "null". For example, given name "" and
     * display name "Ana Ray" send firstName "Ana Ray".
     */
    public final void handleGoogleSignIn(GoogleSignInResult signInResult) {
        if (signInResult.isSuccess()) {
            GoogleSignInAccount googleSignInAccount = signInResult.getSignInAccount();
            Log.e("OMG", "email : " + googleSignInAccount.getEmail() + ", getDisplayName : " + googleSignInAccount.getDisplayName() + ", getFamilyName : " + googleSignInAccount.getFamilyName() + ", getGivenName : " + googleSignInAccount.getGivenName());
            String givenName = googleSignInAccount.getGivenName();
            String familyName = googleSignInAccount.getFamilyName();
            String email = googleSignInAccount.getEmail();
            if (TextUtils.isEmpty(givenName)) {
                givenName = googleSignInAccount.getDisplayName();
            }
            if (givenName.equalsIgnoreCase("null")) {
                givenName = googleSignInAccount.getDisplayName();
            }
            // A stored token of "null" starts a fetch. That fetch completes asynchronously, so the
            // map built below still carries the value present at this moment.
            if (AppSession.instance.newFcmToken.equalsIgnoreCase("null")) {
                fetchFcmToken();
            }

            // Unlike the Facebook path, this request carries the Google email and a null
            // fbUniqueId. It uses the tag "userRegister", so the reply is handled by the
            // "userRegister" case.
            HashMap hashMap = new HashMap();
            hashMap.put("roleId", "1");
            hashMap.put("customerGroup", "1");
            hashMap.put("firstName", givenName);
            hashMap.put("lastName", familyName);
            hashMap.put("email", email);
            hashMap.put("mobileNumber", null);
            hashMap.put("dob", null);
            hashMap.put("gender", null);
            hashMap.put("apple_user_id", null);
            hashMap.put("fbUniqueId", null);
            hashMap.put("password", null);
            hashMap.put("status", "1");
            hashMap.put("fcm", AppSession.instance.newFcmToken);
            Log.e("OMG", "paramsforgot = " + hashMap);
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Context context = getActivity();
            boolean connected = false;
            try {
                connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
            } catch (Exception e) {
            }
            if (connected) {
                hideKeyboard();
                showLoading();
                // Same order as the Facebook path: the session is cleared and the loading dialog
                // shown before the request goes out.
                AppSession.instance.clearSession(getActivity());

                new LoginApiCall(getActivity(), (UserCallback) this, "userRegister", ApiUrls.userRegisterUrl, (Map<String, String>) hashMap);
                return;
            }
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every result is passed to the Facebook callback manager first. Request code 1 is then
     * treated as the Google sign-in flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        // Google sign-in result
        if (requestCode == 1) {
            GoogleSignInApi signInApi = Auth.GoogleSignInApi;
            // If the sign-in intent reports success, a silent sign-in fetches the account through
            // googleApiClient. A result that is already available is handled at once; otherwise
            // the callback handles it when it arrives. Both paths end in handleGoogleSignIn.
            if (signInApi.getSignInResultFromIntent(intent).isSuccess()) {
                OptionalPendingResult<GoogleSignInResult> pendingResult = signInApi.silentSignIn(googleApiClient);
                if (pendingResult.isDone()) {
                    handleGoogleSignIn(pendingResult.get());
                    return;
                }
                pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(@NonNull GoogleSignInResult result) {
                        handleGoogleSignIn(result);
                    }
                });
                return;
            }
            // Shown when the returned Google intent does not report success; no registration
            // request is made.
            Toast.makeText(getActivity(), "Login Google Failed", Toast.LENGTH_LONG).show();
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Inflates the form and binds its views, then sets up the loading dialog and the gender
     * spinner. Each clickable area gets a listener object that receives this fragment. Last it
     * wires the Facebook login button to callbackManager. The title is written to LoginActivity's
     * static loginTitle, so that view must already be set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);

        LoginActivity.loginTitle.setText("Sign Up");

        userNameInput = (TextInputEditText) rootView.findViewById(R.id.input_user_name);

        lastNameInput = (TextInputEditText) rootView.findViewById(R.id.input_user_last_name);
        emailInput = (TextInputEditText) rootView.findViewById(R.id.input_user_email);
        mobileInput = (TextInputEditText) rootView.findViewById(R.id.input_user_mobile);
        dobInput = (TextInputEditText) rootView.findViewById(R.id.input_user_dob);
        genderSpinner = (Spinner) rootView.findViewById(R.id.input_user_gender);
        signInLink = (TextView) rootView.findViewById(R.id.sign_in);
        inputLayout = (LinearLayout) rootView.findViewById(R.id.input_layout);
        signUpLayout = (LinearLayout) rootView.findViewById(R.id.signup_layout);
        mainImageLayout = (LinearLayout) rootView.findViewById(R.id.main_image_layout);
        nextButton = (Button) rootView.findViewById(R.id.next);
        googleRegisterLayout = (LinearLayout) rootView.findViewById(R.id.register_google);
        googleText = (TextView) rootView.findViewById(R.id.google_text);
        facebookRegisterLayout = (LinearLayout) rootView.findViewById(R.id.register_facebook);
        facebookLoginButton = (LoginButton) rootView.findViewById(R.id.login_button);
        facebookText = (TextView) rootView.findViewById(R.id.facebook_text);

        loadingDialog = new LoadingDialog(getActivity());
        // A transparent window background lets only the dialog's own layout show over the screen.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Context mContext = getContext();
        // Entries come from the gendertype array resource; spinner_list is used for both the
        // closed item and the drop-down rows.
        ArrayAdapter<CharSequence> rsAdapter = ArrayAdapter.createFromResource(mContext, R.array.gendertype, R.layout.spinner_list);
        rsAdapter.setDropDownViewResource(R.layout.spinner_list);
        genderSpinner.setAdapter(rsAdapter);
        // Selections are reported to onItemSelected below, which records the chosen text.
        genderSpinner.setOnItemSelectedListener(this);

        dobInput.setOnClickListener(new DatePickerClickListener(this));

        nextButton.setOnClickListener(new SignUpSubmitClickListener(this));

        signInLink.setOnClickListener(new OpenFragmentClickListener(this));
        inputLayout.setOnClickListener(new FormActionClickListener1(this));
        signUpLayout.setOnClickListener(new FormActionClickListener2(this));
        mainImageLayout.setOnClickListener(new FormActionClickListener3(this));
        googleText.setOnClickListener(new GoogleSignInClickListener(this));
        googleRegisterLayout.setOnClickListener(new TriggerButtonClickListener1(this));
        facebookRegisterLayout.setOnClickListener(new TriggerButtonClickListener2(this));
        facebookText.setOnClickListener(new ButtonClickForwarder(this));

        callbackManager = CallbackManager.Factory.create();
        // Tying the button to this fragment makes the Facebook SDK start login from it, so the
        // result arrives in this fragment's onActivityResult and reaches callbackManager.
        facebookLoginButton.setFragment(this);
        // Asks Facebook for the email and public profile read permissions during login.
        facebookLoginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        AccessToken.getCurrentAccessToken();
        // Login outcomes are delivered to a FacebookLoginHandler built with this fragment.
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginHandler(this));

        return rootView;
    }

    /**
     * The response text is compared case-insensitively with four known messages. "volley" becomes
     * a generic network message, and two server messages are shown as they are. A volley
     * ClientError becomes a "no user" message. Any other text shows nothing, but the loading
     * dialog is still hidden; requestCode is not used.
     */
    @Override
    public void onError2(int requestCode, String response) {

        Log.e("OMG", "userRegister = " + response);

        if (response.equalsIgnoreCase("volley")) {
            Toast.makeText(getActivity(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        } else if (response.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
        } else if (response.equalsIgnoreCase("No User Found")) {
            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
        } else if (response.equalsIgnoreCase("com.android.volley.ClientError")) {
            Toast.makeText(getActivity(), "No User Found (or) add with given details", Toast.LENGTH_LONG).show();
        }

        hideLoading();

    }

    /**
     * Google API connection failures are received here and no action is taken.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Dispatches the reply by the tag given to LoginApiCall. "userRegister" serves Google,
     * "userRegister_email" serves Facebook, and "switchGuestToUser" follows either one. A missing
     * key makes getString throw; most cases catch that, print it and hide the loading dialog.
     */
    @Override
    public void onSuccess3(JSONObject response, String callTag) {
        GuestSession guestSession = GuestSession.instance;
        switch (callTag) {
            case "userRegister":
                try {
                    Log.e("OMG", "userRegister = " + response.optString("message"));
                    // Only the exact strings "true" or "false", ignoring case, lead anywhere. Any
                    // other status leaves the loading dialog showing.
                    if (response.getString("status").equalsIgnoreCase("true")) {

                        // An existing user comes back as a single data object; a new registration
                        // is read below as a data array.
                        if (response.getString("message").equalsIgnoreCase("User Already Exists")) {

                            JSONObject obj = response.getJSONObject("data");

                            // mobileNumber and userMobile are both filled from mobile_number.
                            // deviceToken comes from the top-level token, while token comes from
                            // the user object.
                            AppSession.getInstance().userId = obj.getString("id");
                            AppSession.getInstance().userRoleId = obj.getString("role_id");
                            AppSession.getInstance().customerGroupId = obj.getString("customer_group_id");
                            AppSession.getInstance().firstName = obj.getString("first_name");
                            AppSession.getInstance().lastName = obj.getString("last_name");
                            AppSession.getInstance().email = obj.getString("email");
                            AppSession.getInstance().mobileNumber = obj.getString("mobile_number");
                            AppSession.getInstance().mobileCode = obj.getString("mobile_code");
                            AppSession.getInstance().password = obj.getString("password");
                            AppSession.getInstance().token = obj.getString("token");
                            AppSession.getInstance().userOtp = obj.getString("otp");
                            AppSession.getInstance().status = obj.getString("status");
                            AppSession.getInstance().gender = obj.getString("gender");
                            AppSession.getInstance().dateOfBirth = obj.getString("dob");
                            AppSession.getInstance().lastLogin = obj.getString("last_login");
                            AppSession.getInstance().userMobile = obj.getString("mobile_number");
                            AppSession.getInstance().userOtp = obj.getString("otp");
                            AppSession.getInstance().fcmToken = obj.getString("fcm");
                            AppSession.getInstance().deviceToken = response.getString("token");
                            // Saves the session, then reloads it and the guest record. The guest
                            // fields checked just below then reflect what is stored.
                            AppSession.getInstance().saveSession(getActivity());
                            AppSession.getInstance().loadSession(getActivity());
                            guestSession.loadUser(getActivity());

                            // org.json's getString turns a JSON null into the text "null". A user
                            // without a server-side FCM token therefore gets the re-login toast
                            // and no navigation.
                            if (!AppSession.getInstance().fcmToken.equals("null")) {

                                // With a guest flagged "true", the guest id and the new user id
                                // are sent to switch the guest's data over. The loading dialog
                                // stays up until the "switchGuestToUser" case hides it and opens
                                // home.
                                if (guestSession.userMessage.equalsIgnoreCase("true")) {
                                    Map<String, String> params = new HashMap();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.getInstance().userId);
                                    Log.e("OMG", "paramsforgot = " + params);
                                    new LoginApiCall(getActivity(), (UserCallback) this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, (Map<String, String>) params);
                                } else {
                                    hideLoading();
                                    openHome();
                                }
                            } else {
                                hideLoading();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();

                            }
                        } else {

                            // Each array element overwrites the same AppSession fields and runs
                            // the navigation step. With two entries the session is saved twice,
                            // the second entry's values remain, and the guest-switch or home step
                            // runs once per entry.
                            JSONArray data = response.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);

                                AppSession.getInstance().userId = obj.getString("id");
                                AppSession.getInstance().userRoleId = obj.getString("role_id");
                                AppSession.getInstance().customerGroupId = obj.getString("customer_group_id");
                                AppSession.getInstance().firstName = obj.getString("first_name");
                                AppSession.getInstance().lastName = obj.getString("last_name");
                                AppSession.getInstance().email = obj.getString("email");
                                AppSession.getInstance().mobileNumber = obj.getString("mobile_number");
                                AppSession.getInstance().mobileCode = obj.getString("mobile_code");
                                AppSession.getInstance().password = obj.getString("password");
                                AppSession.getInstance().token = obj.getString("token");
                                AppSession.getInstance().userOtp = obj.getString("otp");
                                AppSession.getInstance().status = obj.getString("status");
                                AppSession.getInstance().gender = obj.getString("gender");
                                AppSession.getInstance().dateOfBirth = obj.getString("dob");
                                AppSession.getInstance().lastLogin = obj.getString("last_login");
                                AppSession.getInstance().userMobile = obj.getString("mobile_number");
                                AppSession.getInstance().userOtp = obj.getString("otp");
                                AppSession.getInstance().fcmToken = obj.getString("fcm");
                                AppSession.getInstance().deviceToken = response.getString("token");
                                AppSession.getInstance().saveSession(getActivity());
                                AppSession.getInstance().loadSession(getActivity());
                                guestSession.loadUser(getActivity());

                                if (!AppSession.getInstance().fcmToken.equals("null")) {

                                    if (guestSession.userMessage.equalsIgnoreCase("true")) {
                                        Map<String, String> params = new HashMap();
                                        params.put("userId", guestSession.user);
                                        params.put("newId", AppSession.getInstance().userId);
                                        Log.e("OMG", "paramsforgot = " + params);
                                        new LoginApiCall(getActivity(), (UserCallback) this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, (Map<String, String>) params);
                                    } else {
                                        hideLoading();
                                        openHome();
                                    }
                                } else {
                                    hideLoading();
                                    Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();

                                }

                            }

                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {

                        // A failed status shows the server's own message as the toast text.
                        String message = response.getString("message");

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
                break;

            // On success this always moves to LoginFragment. When the user already exists, hints
            // are shown first, based on which of email and mobile_number are not the text "null".
            case "user_Register": {
                try {
                    Log.e("OMG", "user_Register = " + response);
                    if (response.getString("status").equalsIgnoreCase("true")) {

                        if (response.getString("message").equalsIgnoreCase("User Already Exists")) {

                            JSONObject obj = response.getJSONObject("data");

                            String email = obj.getString("email");
                            String mobile = obj.getString("mobile_number");

                            if (!email.equals("null")) {
                                Toast.makeText(getActivity(), response.getString("message") + "Please login your Google ", Toast.LENGTH_LONG).show();
                            }

                            if (!mobile.equals("null")) {
                                Toast.makeText(getActivity(), response.getString("message") + "Please login your Mobile Number ", Toast.LENGTH_LONG).show();
                            }

                            // When both are present, all three toasts are queued, because the two
                            // checks above also passed.
                            if (!email.equals("null") && !mobile.equals("null")) {
                                Toast.makeText(getActivity(), response.getString("message") + "Please login your Google (or) Mobile Number ", Toast.LENGTH_LONG).show();
                            }

                            // Replacing the fragment in the login container and adding it to the
                            // back stack lets Back return to this sign-up screen.
                            LoginFragment fr = new LoginFragment();
                            FragmentTransaction fm = getParentFragmentManager().beginTransaction();
                            fm.replace(R.id.fragment_container_login, fr);
                            fm.addToBackStack(null);
                            fm.commit();

                        } else {
                            LoginFragment fr = new LoginFragment();
                            FragmentTransaction fm = getParentFragmentManager().beginTransaction();
                            fm.replace(R.id.fragment_container_login, fr);
                            fm.addToBackStack(null);
                            fm.commit();
                        }
                        hideLoading();
                    } else if (response.getString("status").equalsIgnoreCase("false")) {

                        String message = response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
                break;
            // The reply content is only logged. The guest record is cleared and the cart count
            // reset to zero before home opens, so no guest cart count carries over.
            case "switchGuestToUser": {
                try {
                    Log.e("OMG", "switchGuestToUser = " + response);
                    guestSession.clearUser(getActivity());
                    AppSession.getInstance().cartQuantity = 0;

                    hideLoading();
                    openHome();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Mirrors the "userRegister" case, except that a new user arrives as a single data
            // object rather than an array.
            case "userRegister_email": {
                try {
                    Log.e("OMG", "userRegister_email = " + response.optString("message"));
                    if (response.getString("status").equalsIgnoreCase("true")) {

                        if (response.getString("message").equalsIgnoreCase("User Already Exists")) {

                            JSONObject obj = response.getJSONObject("data");

                            AppSession.getInstance().userId = obj.getString("id");
                            AppSession.getInstance().userRoleId = obj.getString("role_id");
                            AppSession.getInstance().customerGroupId = obj.getString("customer_group_id");
                            AppSession.getInstance().firstName = obj.getString("first_name");
                            AppSession.getInstance().lastName = obj.getString("last_name");
                            AppSession.getInstance().email = obj.getString("email");
                            AppSession.getInstance().mobileNumber = obj.getString("mobile_number");
                            AppSession.getInstance().mobileCode = obj.getString("mobile_code");
                            AppSession.getInstance().password = obj.getString("password");
                            AppSession.getInstance().token = obj.getString("token");
                            AppSession.getInstance().userOtp = obj.getString("otp");
                            AppSession.getInstance().status = obj.getString("status");
                            AppSession.getInstance().gender = obj.getString("gender");
                            AppSession.getInstance().dateOfBirth = obj.getString("dob");
                            AppSession.getInstance().lastLogin = obj.getString("last_login");
                            AppSession.getInstance().userMobile = obj.getString("mobile_number");
                            AppSession.getInstance().userOtp = obj.getString("otp");
                            AppSession.getInstance().fcmToken = obj.getString("fcm");
                            AppSession.getInstance().deviceToken = response.getString("token");
                            AppSession.getInstance().saveSession(getActivity());
                            AppSession.getInstance().loadSession(getActivity());
                            guestSession.loadUser(getActivity());

                            if (!AppSession.getInstance().fcmToken.equals("null")) {
                                if (guestSession.userMessage.equalsIgnoreCase("true")) {
                                    Map<String, String> params = new HashMap();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.getInstance().userId);
                                    Log.e("OMG", "paramsforgot = " + params);
                                    new LoginApiCall(getActivity(), (UserCallback) this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, (Map<String, String>) params);
                                } else {
                                    hideLoading();
                                    openHome();
                                }
                            } else {
                                hideLoading();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            JSONObject obj = response.getJSONObject("data");

                            AppSession.getInstance().userId = obj.getString("id");
                            AppSession.getInstance().userRoleId = obj.getString("role_id");
                            AppSession.getInstance().customerGroupId = obj.getString("customer_group_id");
                            AppSession.getInstance().firstName = obj.getString("first_name");
                            AppSession.getInstance().lastName = obj.getString("last_name");
                            AppSession.getInstance().email = obj.getString("email");
                            AppSession.getInstance().mobileNumber = obj.getString("mobile_number");
                            AppSession.getInstance().mobileCode = obj.getString("mobile_code");
                            AppSession.getInstance().password = obj.getString("password");
                            AppSession.getInstance().token = obj.getString("token");
                            AppSession.getInstance().userOtp = obj.getString("otp");
                            AppSession.getInstance().status = obj.getString("status");
                            AppSession.getInstance().gender = obj.getString("gender");
                            AppSession.getInstance().dateOfBirth = obj.getString("dob");
                            AppSession.getInstance().lastLogin = obj.getString("last_login");
                            AppSession.getInstance().userMobile = obj.getString("mobile_number");
                            AppSession.getInstance().userOtp = obj.getString("otp");
                            AppSession.getInstance().fcmToken = obj.getString("fcm");
                            AppSession.getInstance().deviceToken = response.getString("token");
                            AppSession.getInstance().saveSession(getActivity());
                            AppSession.getInstance().loadSession(getActivity());
                            guestSession.loadUser(getActivity());

                            if (!AppSession.getInstance().fcmToken.equals("null")) {

                                if (guestSession.userMessage.equalsIgnoreCase("true")) {
                                    Map<String, String> params = new HashMap();
                                    params.put("userId", guestSession.user);
                                    params.put("newId", AppSession.getInstance().userId);
                                    Log.e("OMG", "paramsforgot = " + params);
                                    new LoginApiCall(getActivity(), (UserCallback) this, "switchGuestToUser", ApiUrls.switchGuestToUserUrl, (Map<String, String>) params);
                                } else {
                                    hideLoading();
                                    openHome();
                                }
                            } else {
                                hideLoading();
                                Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();

                            }

                        }
                    } else if (response.getString("status").equalsIgnoreCase("false")) {

                        String message = response.getString("message");
                        // Facebook returned no email, so the user is sent to
                        // EmailRequiredActivity. The names and id travel there as the firstname,
                        // lastname and id extras, taken from the fields set before the request.
                        if (message.equalsIgnoreCase("Email or Phone number required")) {
                            hideLoading();
                            Intent intent = new Intent(getActivity().getApplication(), EmailRequiredActivity.class);
                            intent.putExtra("firstname", firstName);
                            intent.putExtra("lastname", lastName);
                            intent.putExtra("id", facebookId);
                            startActivity(intent);

                            Toast.makeText(getContext(), "Email returned by facebook is empty", Toast.LENGTH_SHORT).show();
                            // Logging out of Facebook lets the next attempt start a fresh login;
                            // the return skips the generic message toast below.
                            LoginManager.getInstance().logOut();
                            return;
                        }

                        hideLoading();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
            }
        }
    }

    /**
     * Starts MainActivity without a transition. CLEAR_TOP finishes any activities above an
     * existing MainActivity in the task instead of stacking a second one on top.
     */
    public final void openHome() {

        Intent mainIntent = new Intent(getActivity().getApplication(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    /**
     * Uses the focused view's window token to close the soft keyboard. With nothing focused there
     * is no window token to pass, and the call is skipped.
     */
    public final void hideKeyboard() {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless; several reply paths may reach this more
     * than once.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Skips show when the dialog is already visible, so a second request does not stack another
     * show call.
     */
    public final void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Stores the selected entry's text. Spinners also report their initial selection after layout,
     * so this usually holds the first entry before the user touches it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        hideKeyboard();
        final String item = parent.getItemAtPosition(position).toString();
        selectedGender = item;


    }

    /**
     * An empty selection leaves selectedGender holding its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
