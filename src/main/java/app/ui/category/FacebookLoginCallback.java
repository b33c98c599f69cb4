package app.ui.category;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class FacebookLoginCallback implements d.e.k_2 {

    public final LoginFragment fragment;

    public FacebookLoginCallback(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void a(Object result) {
        // The cast throws ClassCastException for anything but a d.e.o0.w.
        d.e.o0.w loginResult = (d.e.o0.w) result;
        Object obj = loginResult;
        StringBuilder sb;
        // When d.e.a.b() is null, no request is sent, and the toast and log show the whole result
        // object.
        if (d.e.a.b() != null) {
            // Ask the Graph API for the user's profile fields
            d.e.v request = new d.e.v(d.e.a.b(), "me", null, null, new d.e.u(new FacebookLoginCallback2(fragment)));
            Bundle params = new Bundle();
            params.putString("fields", "first_name,last_name,email,id");
            request.f = params;
            request.e();

            sb = new StringBuilder();
            sb.append("User ID: ");
            sb.append(loginResult.a.j);
            sb.append("\n");
            sb.append("Auth Permissions: ");
            obj = loginResult.a.c;
        }else {
            Toast.makeText(fragment. A(), "failure loginResult = " + obj, Toast.LENGTH_SHORT).show();
            sb = new StringBuilder();
            sb.append("failure loginResult = ");
        }
        sb.append(obj);
        Log.d("OMG", sb.toString());
    }

    @Override
    public void b() {
        Log.d("OMG", "User ID: " + "Login attempt cancelled.");
        // c() makes the same call before its toast.
        d.e.o0.u.b().d();
        Toast.makeText(fragment.t(),  "Facebook Login attempt cancelled.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void c(d.e.m_2 e) {
        Log.d("OMG", new StringBuilder("User ID: ").append("Login attempt failed.").append(" == ").append(e.getMessage()).toString());
        d.e.o0.u.b().d();
        Toast.makeText(fragment.t(),  "Facebook Login attempt failed.", Toast.LENGTH_LONG).show();
    }
}
