package app.session;

import android.content.Context;

import app.state.AppSession;

/** Loads the stored login into AppSession when a screen starts (CategoriesFragment). */
public class SessionInitializer {

    public SessionInitializer(Context context) {
        AppSession.instance.loadSession(context);
    }
}
