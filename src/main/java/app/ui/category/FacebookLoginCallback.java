/*
 * Handles the three outcomes of a Facebook login started from LoginFragment. On success with a
 * current access token it sends an asynchronous Graph "me" request whose reply goes to
 * FacebookLoginCallback2, then logs the user ID and granted permissions. Cancel and error both
 * log, sign out through LoginManager and show a long toast.
 */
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

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    /**
     * Supplies the context for toasts and is handed on to FacebookLoginCallback2.
     */
    public final LoginFragment fragment;

    public FacebookLoginCallback(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // obj starts as the whole result and is replaced by the permission set when a token
        // exists, so the single append below logs whichever applies.
        Object obj = loginResult;
        StringBuilder sb;
        // When AccessToken.getCurrentAccessToken() is null, no request is sent, and the toast and
        // log show the whole result object.
        if (AccessToken.getCurrentAccessToken() != null) {
            // Ask the Graph API for the user's profile fields
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookLoginCallback2(fragment));
            Bundle params = new Bundle();
            params.putString("fields", "first_name,last_name,email,id");
            request.setParameters(params);
            // executeAsync returns at once, so the profile fields reach FacebookLoginCallback2
            // later and the log below may print first.
            request.executeAsync();

            sb = new StringBuilder();
            sb.append("User ID: ");
            sb.append(loginResult.getAccessToken().getUserId());
            sb.append("\n");
            sb.append("Auth Permissions: ");
            obj = loginResult.getAccessToken().getPermissions();
        }else {
            Toast.makeText(fragment.getContext(), "failure loginResult = " + obj, Toast.LENGTH_SHORT).show();
            sb = new StringBuilder();
            sb.append("failure loginResult = ");
        }
        sb.append(obj);
        Log.d("OMG", sb.toString());
    }

    @Override
    public void onCancel() {
        Log.d("OMG", "User ID: " + "Login attempt cancelled.");
        // onError() makes the same call before its toast.
        LoginManager.getInstance().logOut();
        Toast.makeText(fragment.getActivity(),  "Facebook Login attempt cancelled.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException e) {
        Log.d("OMG", new StringBuilder("User ID: ").append("Login attempt failed.").append(" == ").append(e.getMessage()).toString());
        LoginManager.getInstance().logOut();
        Toast.makeText(fragment.getActivity(),  "Facebook Login attempt failed.", Toast.LENGTH_LONG).show();
    }
}
