package app.ui.category;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Login outcome handler. a() starts the profile request, b() handles a cancelled attempt and c() a
 * failed one.
 */
public class FacebookLoginHandler implements d.e.k_2 {
    public final SignUpFragment fragment;

    @Override
    public void a(Object o) {
        d.e.o0.w loginResult = (d.e.o0.w) o;
        // The profile request runs only when d.e.a.b() is non-null. Otherwise the result is just
        // logged.
        if (d.e.a.b() != null) {
            SignUpFragment signUpFragment = fragment;
            d.e.a accessToken = d.e.a.b();

            // Set the callback
            d.e.v.d_2 facebookCallback = new FacebookProfileCallback(signUpFragment);

            Bundle parameters = new Bundle();
            // Only these four fields are asked for. FacebookProfileCallback reads first_name,
            // last_name and id, and looks for email.
            parameters.putString("fields", "first_name,last_name,email,id");

            d.e.v request = new d.e.v(accessToken, "me", null, null, new d.e.u(facebookCallback));
            request.f = parameters;
            request.e();
            Log.d("OMG", "loginResult = " + loginResult);
            StringBuilder sb = new StringBuilder();
            sb.append("User ID: ");
            sb.append(loginResult.a.j);
            Log.d("OMG", sb.toString());

        }else {
            Log.d("OMG", "failure loginResult = " + loginResult);
        }
    }

    public FacebookLoginHandler(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b() {
        Log.d("OMG", "User ID: Login attempt cancelled.");
        // Cancel and failure both call d.e.o0.u.b().d() before the toast.
        d.e.o0.u.b().d();
        Toast.makeText(fragment.t(), "Facebook Login attempt cancelled.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void c(d.e.m_2 error) {
        Log.d("OMG", "User ID: Login attempt failed.");
        d.e.o0.u.b().d();
        Toast.makeText(fragment.t(), "Facebook Login attempt failed.", Toast.LENGTH_LONG).show();
    }
}
