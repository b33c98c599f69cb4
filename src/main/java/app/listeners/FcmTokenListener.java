/*
 * Completion callback for a Firebase Messaging token request. On success it saves the token in the
 * session and logs it through a formatted string resource. On failure it logs the exception and
 * leaves the session value unchanged.
 */
package app.listeners;

import android.util.Log;

import com.Syvelix.UserApp.Activity.EmailVerificationOTPActivity;
import com.Syvelix.UserApp.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.state.AppSession;

public class FcmTokenListener implements OnCompleteListener<String> {
    public final EmailVerificationOTPActivity activity;

    public FcmTokenListener(EmailVerificationOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!(task.isSuccessful())) {
            Log.w("", "Fetching FCM registration token failed", task.getException());
        } else {
            String newToken = task.getResult();

            String msg = activity.getString(R.string.msg_token_fmt, newToken);
            // Replacing the "null" marker makes later OTP submissions skip the token fetch.
            AppSession.instance.newFcmToken = newToken;
            Log.d("", msg);

        }
    }
}
