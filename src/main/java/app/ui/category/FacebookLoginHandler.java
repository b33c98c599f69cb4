package app.ui.category;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Login outcome handler. onSuccess() starts the profile request, onCancel() handles a cancelled
 * attempt and onError() a failed one.
 */
public class FacebookLoginHandler implements FacebookCallback<LoginResult> {
    public final SignUpFragment fragment;

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The profile request runs only when AccessToken.getCurrentAccessToken() is non-null.
        // Otherwise the result is just logged.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // Set the callback
            GraphRequest.GraphJSONObjectCallback facebookCallback = new FacebookProfileCallback(fragment);

            Bundle parameters = new Bundle();
            // Only these four fields are asked for. FacebookProfileCallback reads first_name,
            // last_name and id, and looks for email.
            parameters.putString("fields", "first_name,last_name,email,id");

            GraphRequest request = GraphRequest.newMeRequest(accessToken, facebookCallback);
            request.setParameters(parameters);
            request.executeAsync();
            Log.d("OMG", "loginResult = " + loginResult);
            StringBuilder sb = new StringBuilder();
            sb.append("User ID: ");
            sb.append(loginResult.getAccessToken().getUserId());
            Log.d("OMG", sb.toString());

        }else {
            Log.d("OMG", "failure loginResult = " + loginResult);
        }
    }

    public FacebookLoginHandler(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        Log.d("OMG", "User ID: Login attempt cancelled.");
        // Cancel and failure both log out of Facebook before the toast.
        LoginManager.getInstance().logOut();
        Toast.makeText(fragment.getActivity(), "Facebook Login attempt cancelled.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException error) {
        Log.d("OMG", "User ID: Login attempt failed.");
        LoginManager.getInstance().logOut();
        Toast.makeText(fragment.getActivity(), "Facebook Login attempt failed.", Toast.LENGTH_LONG).show();
    }
}
