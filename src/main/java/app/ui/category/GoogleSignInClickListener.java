package app.ui.category;

import android.accounts.Account;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class GoogleSignInClickListener implements View.OnClickListener {
    public final SignUpFragment loginFragment;

    public GoogleSignInClickListener(SignUpFragment loginFragmentLocal_) {
        this.loginFragment = loginFragmentLocal_;
    }

    @Override
    public void onClick(View view_) {


        // Set before the sign-in screen opens, so it is "yes" even if the user cancels.
        loginFragment.googleSignedIn = "yes";

        GoogleSignInOptions gso = GoogleSignInOptions.q;

        new HashSet<>();
        new HashMap<>();

        Objects.requireNonNull(gso, "null reference");
        // Copies the default options so the scope set can change without touching the shared
        // instance.
        HashSet<Scope> hashSet = new HashSet<>(gso.c);
        boolean auth = gso.f;
        boolean idToken = gso.g;
        boolean serverAuth = gso.e;
        String serverClientId = gso.h;
        Account account = gso.d_4;
        String hostedDomain = gso.i;
        Map<Integer, d.g.a.c.b.a.e.d.a> map2 = GoogleSignInOptions.q(gso.j);
        String logSessionId = gso.k;
        // Scope m is always added; o is dropped only when p is present.
        hashSet.add(GoogleSignInOptions.m);
        if (hashSet.contains(GoogleSignInOptions.p)) {
            Scope scope = GoogleSignInOptions.o;
            if (hashSet.contains(scope)) {
                hashSet.remove(scope);
            }
        }
        // Scope n is added only when server auth is requested and there is no account or some
        // scope is set.
        if (serverAuth && (account == null || !hashSet.isEmpty())) {
            hashSet.add(GoogleSignInOptions.n);
        }
        GoogleSignInOptions gso2 = new GoogleSignInOptions(3, new ArrayList<>(hashSet), account, serverAuth, auth, idToken, serverClientId, hostedDomain, map2, logSessionId);

        d.g.a.c.e.l.e_2.a builder = new d.g.a.c.e.l.e_2.a(loginFragment.t());
        builder.c(loginFragment.t(), 1, loginFragment);
        builder.a(d.g.a.c.b.a.a.e, gso2);
        loginFragment.googleApiClient = builder.b();

        d.g.a.c.b.a.e.a signInApi = d.g.a.c.b.a.a.f;
        d.g.a.c.e.l.e_2 googleApiClient = loginFragment.googleApiClient;
        Objects.requireNonNull((d.g.a.c.b.a.e.d.f_2) signInApi);
        Intent signInIntent = d.g.a.c.b.a.e.d.h_2.a(googleApiClient.j(), googleApiClient.i(d.g.a.c.b.a.a.b_3).E);
        // The result comes back to loginFragment's onActivityResult with request code 1.
        loginFragment.startActivityForResult(signInIntent, 1);

    }
}
