package app.listeners;

import android.util.Log;

import com.Syvelix.UserApp.Activity.EmailVerificationOTPActivity;
import com.Syvelix.UserApp.R;

import app.state.AppSession;

public class FcmTokenListener implements d.g.a.c.m.c<String> {
    public final EmailVerificationOTPActivity activity;

    public FcmTokenListener(EmailVerificationOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(d.g.a.c.m.h_2<String> task) {
        if (!(task.l())) {
            Log.w("", "Fetching FCM registration token failed", task.g());
        } else {
            String newToken = task.h();

            String msg = activity.getString(R.string.msg_token_fmt, newToken);
            AppSession.instance.lastMessage = newToken;
            Log.d("", msg);

        }
    }
}
