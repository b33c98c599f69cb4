/*
 * Shows the launch screen for three seconds while it asks Firebase Cloud Messaging for the
 * device's registration token, then opens MainActivity and finishes. When the fetch succeeds, the
 * token is stored in AppSession.instance.newFcmToken; the move to MainActivity does not wait for
 * it.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.Syvelix.UserApp.R;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.state.AppSession;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public static String tokenEnabled = "true";
    /**
     * Kept in a field so onDestroy can cancel the pending move to MainActivity.
     */
    public Handler splashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView bannerImage = findViewById(R.id.logos);
        TextView bannerText = findViewById(R.id.appname);

        // The token arrives asynchronously. On failure it is only logged, and
        // AppSession.instance.newFcmToken keeps its previous value.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        OnCompleteListener<String> completeListener = new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("OMG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                // The formatted string is used only for the log line below.
                String msg = getString(R.string.msg_token_fmt, token);
                AppSession.instance.newFcmToken = token;
                Log.d("OMG", msg);
            }
        };
        // Registering with TaskExecutors.MAIN_THREAD makes the listener run on the UI thread.
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // A Handler built with no arguments uses the current thread's looper, which is the main
        // thread in onCreate.
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        if (splashHandler != null) {
            // Passing null removes every pending callback, so leaving the splash early does not
            // open MainActivity later.
            splashHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
