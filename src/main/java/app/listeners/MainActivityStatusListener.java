/*
 * Callback for the Google sign-out result. On success it logs out and restarts through
 * MainActivity's static helper, using the navigation listener's activity. A failed status does
 * nothing.
 */
package app.listeners;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class MainActivityStatusListener implements ResultCallback<Status> {
    public final MainNavigationListener host;

    public MainActivityStatusListener(MainNavigationListener host) {
        this.host = host;
    }

    @Override
    public void onResult(Status result) {
        if (result.isSuccess()) {
            MainActivity.logoutAndRestart(host.activity);
        }
    }
}
