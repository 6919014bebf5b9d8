/*
 * Turns each incoming Firebase data message into a system notification. The title and text come
 * from the "title" and "message" keys of the message's data map, and the default notification
 * sound is attached. Each notification is posted under a random id, so separate messages show as
 * separate entries.
 */
package com.zendemex.piceditor.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zendemex.piceditor.R;

import java.util.Random;

public class FcmMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Pic Editor";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Random random = new Random();
        // nextInt(60000) gives an id from 0 to 59999.
        int notificationId = random.nextInt(60000);
        //getting the title and the body
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("message");
        //then here we can use the title and body to build a notification
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel makes the notification go away once the user taps it.
        NotificationCompat.Builder mBuilder =

                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(soundUri);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // random id for each notification
        if (notificationManager != null) {
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }
}
