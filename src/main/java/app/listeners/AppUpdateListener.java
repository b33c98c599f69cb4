package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo result) {
        MainActivity mainActivity = this.activity;
        AppUpdateInfo info = result;
        // 2: an update is available; the immediate update type (1) must be allowed
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
            Log.e("", "checkForAppUpdateAvailability: Success");

            try {
                Log.e("", "checkForAppUpdateAvailability: Success try ");
                mainActivity.appUpdateManager.startUpdateFlowForResult(info, 1, mainActivity, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.installStatus() != 11) {
            Log.e("", "checkForAppUpdateAvailability: something else");
        }

    }

    public AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
