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

public class GoogleSignInClickListener2 implements View.OnClickListener {

    public final LoginFragment screen;

    public GoogleSignInClickListener2(LoginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        this.screen.isLoginPending = "yes";

        // Copy the default sign-in options and add the requested scopes
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        HashSet scopes = new HashSet<>(defaultOptions.c);
        boolean serverAuthCodeRequested = defaultOptions.f;
        boolean forceCodeForRefreshToken = defaultOptions.g;
        boolean idTokenRequested = defaultOptions.e;
        String serverClientId = defaultOptions.h;
        Account account = defaultOptions.d_4;
        String hostedDomain = defaultOptions.i;
        Map<Integer, d.g.a.c.b.a.e.d.a> extensions = GoogleSignInOptions.q(defaultOptions.j);
        String logSessionId = defaultOptions.k;
        scopes.add(GoogleSignInOptions.m);
        if (scopes.contains(GoogleSignInOptions.p)) {
            Scope scope = GoogleSignInOptions.o;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.n);
        }
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // Build a GoogleApiClient with the sign-in options.
        d.g.a.c.e.l.e_2.a clientBuilder = new d.g.a.c.e.l.e_2.a(this.screen.t());
        clientBuilder.c(this.screen.t(), 0, this.screen);
        clientBuilder.a(d.g.a.c.b.a.a.e, googleSignInOptions);
        this.screen.googleApiClient = clientBuilder.b();

        d.g.a.c.e.l.e_2 apiClient = this.screen.googleApiClient;
        Intent intent = d.g.a.c.b.a.e.d.h_2.a(apiClient.j(), apiClient.i(d.g.a.c.b.a.a.b_3).E);
        this.screen.startActivityForResult(intent, 1);
    }
}
