package com.Syvelix.UserApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.Syvelix.UserApp.R;
import com.google.firebase.messaging.FirebaseMessaging;

import d.g.a.c.m.c;
import d.g.a.c.m.c0;
import d.g.a.c.m.h_2;

import app.state.AppSession;

import f.b.c.j_2;

public class SplashActivity extends j_2 {
    public static String tokenEnabled = "true";
    public Handler splashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView bannerImage = findViewById(R.id.logos);
        TextView bannerText = findViewById(R.id.appname);

        // The token arrives asynchronously. On failure it is only logged, and
        // AppSession.instance.lastMessage keeps its previous value.
        h_2<String> task = FirebaseMessaging.a().b();
        c completeListener = new c<String>() {
            @Override
            public void b(h_2<String> task) {
                if (!task.l()) {
                    Log.w("OMG", "Fetching FCM registration token failed", task.g());
                    return;
                }
                // Get new FCM registration token
                String token = task.h();
                String msg = getString(R.string.msg_token_fmt, token);
                AppSession.instance.lastMessage = token;
                Log.d("OMG", msg);
            }
        };
        ((c0) task).b(d.g.a.c.m.j_2.a, completeListener);
        FirebaseMessaging.a().c(true);

        splashHandler = new Handler();
        // Navigation runs after 3000 ms whether or not the token has arrived.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finished so that Back from MainActivity does not return here.
                finish();
            }
        }, 3000);
    }


}
