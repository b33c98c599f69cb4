/*
 * Starts Google sign-in from the login screen. It sets isLoginPending to "yes", builds a
 * GoogleApiClient with the default options plus the e-mail scope, and stores that client on the
 * screen. It then launches the sign-in intent with request code 1, so the result returns to the
 * fragment's onActivityResult.
 */
package app.ui.category;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInClickListener2 implements View.OnClickListener {

    public final LoginFragment screen;

    public GoogleSignInClickListener2(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        this.screen.isLoginPending = "yes";

        // Default sign-in options with the e-mail scope added
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // Build a GoogleApiClient with the sign-in options.
        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this.screen.getActivity());
        // enableAutoManage ties the client's connection to the activity lifecycle under client id
        // 0 and makes the screen the listener for connection failures.
        clientBuilder.enableAutoManage(this.screen.getActivity(), 0, this.screen);
        clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        this.screen.googleApiClient = clientBuilder.build();

        GoogleApiClient apiClient = this.screen.googleApiClient;
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // Request code 1 is how the returning sign-in result is recognised by the screen.
        this.screen.startActivityForResult(intent, 1);
    }
}
