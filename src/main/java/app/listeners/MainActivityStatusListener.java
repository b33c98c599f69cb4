package app.listeners;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.google.android.gms.common.api.Status;

public class MainActivityStatusListener implements d.g.a.c.e.l.m_2 {
    public final MainNavigationListener host;

    public MainActivityStatusListener(MainNavigationListener host) {
        this.host = host;
    }

    @Override
    public void a(d.g.a.c.e.l.l_2 result) {
        if (((Status) result).p()) {
            MainActivity.logoutAndRestart(host.activity);
        }
    }
}
