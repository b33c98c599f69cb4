package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.Syvelix.UserApp.Activity.MainActivity;

public final class AppUpdateListener implements d.g.a.e.a.h.b {
    public final MainActivity activity;

    @Override
    public final void a(Object result) {
        MainActivity mainActivity = this.activity;
        d.g.a.e.a.a.a info = (d.g.a.e.a.a.a) result;
        // 2: an update is available; the flexible update type must be allowed
        if (info.o() == 2 && info.j(d.g.a.e.a.a.c.c(1)) != null) {
            Log.e("", "checkForAppUpdateAvailability: Success");

            try {
                Log.e("", "checkForAppUpdateAvailability: Success try ");
                mainActivity.appUpdateManager.b(info, 1, mainActivity, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.l() != 11) {
            Log.e("", "checkForAppUpdateAvailability: something else");
        }

    }

    public AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
