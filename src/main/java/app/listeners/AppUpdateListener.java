/*
 * Success callback for a Play Core app update check. When an update is available and the immediate
 * type is allowed, it starts the immediate update flow through the main activity's update manager
 * with request code 11. Other outcomes are only logged.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // Both conditions must hold. An available update that allows only a flexible install falls
        // to the else branch, which logs unless the install status is DOWNLOADED.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            Log.e("", "checkForAppUpdateAvailability: Success");

            try {
                Log.e("", "checkForAppUpdateAvailability: Success try ");
                // The flow's result comes back to the hosting activity under request code 11. A
                // SendIntentException is printed and the flow is not retried.
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.installStatus() != InstallStatus.DOWNLOADED) {
            Log.e("", "checkForAppUpdateAvailability: something else");
        }

    }

    public AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
