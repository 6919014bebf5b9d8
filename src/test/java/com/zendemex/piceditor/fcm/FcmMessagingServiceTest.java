/*
 * Checks that a push message's title and message extras end up as exactly one posted notification
 * with that title and text. The service is driven through create and startCommand with an intent
 * that carries the extras.
 */
package com.zendemex.piceditor.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    @Test
    public void messageBecomesNotification() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "New filters")
                .putExtra("message", "Try them on your photos");
        // startCommand(0, 1) passes flags 0 and start id 1; the message is handled during this
        // call, so the notification exists when it returns.
        Robolectric.buildService(FcmMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification means the message was posted once and nothing else was posted.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New filters", shadowOf(notification).getContentTitle());
        assertEquals("Try them on your photos", shadowOf(notification).getContentText());
    }
}
