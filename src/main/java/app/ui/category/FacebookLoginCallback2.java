/*
 * Handles the Graph API user object returned after a Facebook login. It copies the first name,
 * last name, e-mail and id into the LoginFragment's fields, then checks the name and e-mail
 * values. If they pass and a network is active, it sends a "userRegister" request through
 * LoginApiCall, which reports back to the same screen. A failed check shows a toast and logs out
 * of Facebook, and having no network shows a toast instead of sending anything. Any exception
 * thrown along the way, including one from a missing JSON key, is caught and printed rather than
 * propagated.
 */
package app.ui.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import app.network.LoginApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;

/**
 * Holds the login screen whose fields this callback fills and which receives the result of the
 * registration request.
 */
public class FacebookLoginCallback2 implements GraphRequest.GraphJSONObjectCallback {

    public final LoginFragment screen;

    public FacebookLoginCallback2(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onCompleted(JSONObject me, GraphResponse response) {
        try {
            Log.d("OMG", "facebook login" + me.toString());
            // The test searches the whole JSON text, so any key or value containing "email"
            // selects this branch; getString throws JSONException for an absent key, which the
            // outer catch handles.
            if (me.toString().contains("email")) {
                this.screen.firstName = me.getString("first_name");
                this.screen.lastName = me.getString("last_name");
                this.screen.email = me.getString("email");
                this.screen.fbUniqueId = me.getString("id");
            } else {
                // In this branch the screen's email field is not touched, so it keeps whatever
                // value it already held, and registerFacebookUser runs before any of the checks
                // below.
                this.screen.firstName = me.getString("first_name");
                this.screen.lastName = me.getString("last_name");
                this.screen.fbUniqueId = me.getString("id");
                LoginFragment.registerFacebookUser(this.screen);
            }

            Log.e("OMG", "email : " + this.screen.email + ", fisrt_name : " + this.screen.firstName + ", last_name : " + this.screen.lastName);

            // A token equal to "null", ignoring case, makes the screen fetch one before the token
            // is copied into the request parameters.
            if (AppSession.instance.newFcmToken.equalsIgnoreCase("null"))
                this.screen.fetchFcmToken();

            String strFirstName = this.screen.firstName;
            String strLastName = this.screen.lastName;
            String strEmail = this.screen.email;
            String fbId = this.screen.fbUniqueId;

            // Comparisons ignore case, so any capitalisation of "null" fails. Checks run first
            // name, then last name, then e-mail, and only the first failing field produces a
            // message and a Facebook logout.
            if (strFirstName.equalsIgnoreCase("null") || strFirstName.equalsIgnoreCase("Null") || strFirstName.equalsIgnoreCase("NULL")) {
                Toast.makeText(this.screen.getActivity(), "Sorry your first name is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
            } else if (strLastName.equalsIgnoreCase("null") || strLastName.equalsIgnoreCase("Null") || strLastName.equalsIgnoreCase("NULL")) {
                Toast.makeText(this.screen.getActivity(), "Sorry your last name is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
            } else if (strEmail.equalsIgnoreCase("null") || strEmail.equalsIgnoreCase("Null") || strEmail.equalsIgnoreCase("NULL")) {
                Toast.makeText(this.screen.getActivity(), "Sorry your E-mail id is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
            } else {
                // The registration body has role, customer group and status fixed at "1". It sends
                // the Facebook id with a null password, and puts explicit nulls for mobile, date
                // of birth, gender and Apple id.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("roleId", "1");
                params.put("customerGroup", "1");
                params.put("firstName", strFirstName);
                params.put("lastName", strLastName);
                params.put("email", strEmail);
                params.put("mobileNumber", null);
                params.put("dob", null);
                params.put("gender", null);
                params.put("apple_user_id", null);
                params.put("fbUniqueId", fbId);
                params.put("password", null);
                params.put("status", "1");
                params.put("fcm", AppSession.instance.newFcmToken);

                Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                // Connectivity counts as absent unless ConnectivityManager reports an active
                // network; any exception during the check, such as a null activity, leaves
                // connected false.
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
                    // The stored session is cleared after the progress UI appears and before the
                    // registration request is built.
                    AppSession.instance.clearSession(this.screen.getActivity());
                    // The call object is only constructed and never read again; the screen is its
                    // listener, and "userRegister" is the tag under which the result is reported.
                    LoginApiCall senderS = new LoginApiCall(this.screen.getActivity(), this.screen, "userRegister", ApiUrls.userRegister, params);

                } else {
                    Toast.makeText(this.screen.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Printing is the only handling, so a failure here leaves the screen with no message.
            ex.printStackTrace();
        }

    }
}
