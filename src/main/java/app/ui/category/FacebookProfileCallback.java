/*
 * Turns the Facebook profile reply into a registration request. onCompleted copies first name,
 * last name, id and, when present, email into fields of the SignUpFragment. It asks for an FCM
 * token when the session holds none, rejects a profile whose names or email are the "null" marker,
 * and builds the parameter map. With a network present it clears the session and hands the map to
 * LoginApiCall under the tag "userRegister", with the fragment as callback; offline it only shows
 * a toast.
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

import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    public final SignUpFragment fragment;

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            Log.d("OMG", "facebook login" + object.toString());

            // Tests the serialized JSON text for the substring "email" rather than checking for
            // the key itself.
            if (object.toString().contains("email")) {
                fragment.firstName = object.getString("first_name");
                fragment.lastName = object.getString("last_name");
                // The email lands in phoneNumber, which later fills the "email" parameter.
                fragment.phoneNumber = object.getString("email");
                fragment.facebookId = object.getString("id");

            } else {
                fragment.firstName = object.getString("first_name");
                fragment.lastName = object.getString("last_name");
                fragment.facebookId = object.getString("id");
                // Without an email registerFacebookUser runs, and processing still continues below
                // with phoneNumber as it already was.
                SignUpFragment.registerFacebookUser(fragment);
            }
            Log.e("OMG", "email : " + fragment.phoneNumber + ", fisrt_name : " + fragment.firstName + ", last_name : " + fragment.lastName);

            // A token fetch is requested only when the session holds the "null" marker.
            if (AppSession.instance.newFcmToken.equalsIgnoreCase("null")) {
                fragment.fetchFcmToken();
            }
            // These local copies of the fragment fields are what get validated and sent.
            String first_name = fragment.firstName;
            String last_name = fragment.lastName;
            String user_name = fragment.phoneNumber;
            String facebook_unique = fragment.facebookId;

            // The string "null" in any letter case is rejected. LoginManager's logOut() is called
            // before returning, as on cancel.
            if (first_name.equalsIgnoreCase("null") || first_name.equalsIgnoreCase("Null") || first_name.equalsIgnoreCase("NULL")) {
                Toast.makeText(fragment.getActivity(), "Sorry your first name is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
                return;
            }
            if (last_name.equalsIgnoreCase("null") || last_name.equalsIgnoreCase("Null") || last_name.equalsIgnoreCase("NULL")) {
                Toast.makeText(fragment.getActivity(), "Sorry your last name is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
                return;
            }
            if (user_name.equalsIgnoreCase("null") || user_name.equalsIgnoreCase("Null") || user_name.equalsIgnoreCase("NULL")) {
                Toast.makeText(fragment.getActivity(), "Sorry your E-mail id is empty", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
                return;
            }

            // Fixed values are "1" for roleId, customerGroup and status. mobileNumber, dob,
            // gender, apple_user_id and password go in as Java nulls, which HashMap accepts.
            HashMap<String, String> paramsforgot = new HashMap<>();
            paramsforgot.put("roleId", "1");
            paramsforgot.put("customerGroup", "1");
            paramsforgot.put("firstName", first_name);
            paramsforgot.put("lastName", last_name);
            paramsforgot.put("email", user_name);
            paramsforgot.put("mobileNumber", null);
            paramsforgot.put("dob", null);
            paramsforgot.put("gender", null);
            paramsforgot.put("apple_user_id", null);
            paramsforgot.put("fbUniqueId", facebook_unique);
            paramsforgot.put("password", null);
            paramsforgot.put("status", "1");
            paramsforgot.put("fcm", AppSession.instance.newFcmToken);

            Log.e("OMG", "paramsforgot = " + paramsforgot);
            String EMAIL_PATTERN = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);

            // A null activity or any failure in the lookup counts as offline.
            Context context = fragment.getActivity();
            boolean connected;
            try {
                ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityMgr.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                // The keyboard is hidden and the loading view shown before the stored session is
                // cleared and the call is made.
                fragment.hideKeyboard();
                fragment.showLoading();
                AppSession.instance.clearSession(fragment.getActivity());
                // The call object is not kept; the fragment is passed as its callback with the tag
                // "userRegister".
                LoginApiCall senderS = new LoginApiCall(fragment.getActivity(), fragment, "userRegister", ApiUrls.registerUrl, paramsforgot);
            } else {
                // Offline, the Facebook login is kept, unlike the early returns above.
                Toast.makeText(fragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any JSON or other exception is printed, shown to the user and the login is reset.
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), "Sorry, could not read your Facebook profile. Please try again.", Toast.LENGTH_LONG).show();
            LoginManager.getInstance().logOut();
        }
    }

    public FacebookProfileCallback(SignUpFragment fragment) {
        this.fragment = fragment;
    }
}
