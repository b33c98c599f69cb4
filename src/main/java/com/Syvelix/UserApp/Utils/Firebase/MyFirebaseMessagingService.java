/*
 * Turns each incoming Firebase Cloud Messaging message into one system notification that opens
 * NotificationActivity, and stores refreshed registration tokens. onMessageReceived takes the
 * title and body from the message's notification part and passes the "picture" data value to the
 * activity as an extra. It then builds the notification and, when picture is set, downloads the
 * image as a big picture. On Android O and later it creates the channel before posting. Every post
 * uses id 0, so a new message replaces the one already shown. onNewToken saves the token under key
 * "fb" in the "_" preferences.
 */
package com.Syvelix.UserApp.Utils.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.Syvelix.UserApp.Activity.NotificationActivity;
import com.Syvelix.UserApp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Counts messages handled by this service object and is shown as the notification number; it
     * is a plain field, so it starts again at 0 whenever the service object is recreated.
     */
    public int notificationCount 	= 0;
    public String title, body;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Log.d("OMG", " remoteMessage.getFrom() = "+remoteMessage.getFrom());

        Log.d("OMG", " remoteMessage.getData() = "+remoteMessage.getData());

        if (remoteMessage.getNotification() != null) {
            Log.d("OMG", " remoteMessage.getTitle() = "+remoteMessage.getNotification().getTitle()+
                    " remoteMessage.getNotification().getBody() = "+remoteMessage.getNotification().getBody()+" " +
                    "remoteMessage.getNotification() = "+remoteMessage.getNotification());
        }

        // A data-only message has no notification part, so title and body are null and the
        // notification is built without text.
        title 	= remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null;
        body 	= remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;

        RemoteMessage.Notification notification 	= remoteMessage.getNotification();
        Map<String, String> imageData 	= remoteMessage.getData();

        Bundle bundle 		= new Bundle();
        // The extra is put even when the data has no "picture" key, in which case its value is
        // null.
        bundle.putString("picture",imageData.get("picture"));

        Intent intent 	= new Intent(this, NotificationActivity.class);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping opens the activity with the latest message's picture.
        PendingIntent intent1 		= PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder 			= new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);

        //for sound
        Uri alarmSound 			= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);

        Bitmap bitmap1 			= BitmapFactory.decodeResource(this.getResources(),R.mipmap.zip);
        builder.setLargeIcon(bitmap1);

        //Color
        builder.setColor(Color.YELLOW);

        //Led lights
        builder.setLights(Color.RED,1000,300);

        builder.setDefaults(Notification.DEFAULT_VIBRATE);//Use this for vibration

        //priority level
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        //category
        builder.setCategory("msg");
        NotificationCompat.BigTextStyle bigTextStyle 			= new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        bigTextStyle.setBigContentTitle(title);

        builder.setStyle(bigTextStyle);
        // Pre-increment, so the first message shows 1, the second 2.
        builder.setNumber(++notificationCount);
        builder.setSmallIcon(R.drawable.zip);

        builder.setContentIntent(intent1);

        // -------------BIG IMAGE in NOTIFICATION ------------------//

        try {
            String picture = imageData.get("picture");

            // A missing or empty picture skips the download. Otherwise this BigPictureStyle
            // replaces the BigTextStyle set above, because the builder keeps only the last style.
            if (picture != null && !("".equals(picture))) {
                URL url = new URL(picture);
                Bitmap bitmapBigImage;
                // try-with-resources closes the stream after decoding, even if decoding throws.
                try (InputStream in = url.openConnection().getInputStream()) {
                    bitmapBigImage = BitmapFactory.decodeStream(in);
                }

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bitmapBigImage);
                bigPictureStyle.setSummaryText(body);

                builder.setStyle(bigPictureStyle);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager 			= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The channel id matches the one given to
        // the builder, so the post lands in this channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel 	= new NotificationChannel(getString(R.string.default_notification_channel_id),"FCM", NotificationManager.IMPORTANCE_DEFAULT);

            //Configure Notification Channel
            notificationChannel.setDescription("Firebase Cloud Messaging");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The same id 0 for every message replaces any earlier notification from this service
        // instead of stacking a new one.
        notificationManager.notify(0,builder.build());
    }

    @Override
    public void onNewToken(String token) {
        // Stores each new token in private preferences, overwriting the previous value under "fb".
        SharedPreferences.Editor editor 	= getSharedPreferences("_", MODE_PRIVATE).edit();
        editor.putString("fb", token).apply();
    }
}
