/*
 * Starts Google Sign-In on click: marks the fragment as signing in with Google, builds a new
 * GoogleApiClient requesting the user's email, stores it on the fragment and launches the sign-in
 * activity.
 */
package app.ui.category;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInClickListener implements View.OnClickListener {
    public final SignUpFragment loginFragment;

    public GoogleSignInClickListener(SignUpFragment loginFragmentLocal_) {
        this.loginFragment = loginFragmentLocal_;
    }

    @Override
    public void onClick(View view_) {


        loginFragment.googleSignedIn = "yes";

        GoogleSignInOptions gso2 = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(loginFragment.getActivity());
        // Auto-management ties connecting and disconnecting to the activity lifecycle under client
        // id 1, and the fragment receives unresolved connection failures.
        builder.enableAutoManage(loginFragment.getActivity(), 1, loginFragment);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso2);
        loginFragment.googleApiClient = builder.build();

        GoogleApiClient googleApiClient = loginFragment.googleApiClient;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Request code 1 identifies this result when it returns to the fragment's
        // onActivityResult.
        loginFragment.startActivityForResult(signInIntent, 1);

    }
}
