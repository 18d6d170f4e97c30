/*
 * Checks both halves of push handling. A GCM receive broadcast that reaches the receiver starts
 * the intent service, and the service's onMessage posts a notification only while the global
 * notification switch is on. Both tests run with the main application class configured, and push
 * builds the message both of them use.
 */
package com.brivovex.mobile.android.gameday.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.atbat.MainGamedayApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainGamedayApplication.class)
public class CalvetraGCMIntentServiceTest {

    /**
     * Builds a GCM receive intent whose aps extra holds a JSON alert with the given body, plus a
     * web link. The body is pasted into the JSON as it stands, so it must not contain quotes.
     */
    private static Intent push(String body) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra(NotificationMessage.KEY_APS, "{\"alert\": {\"body\": \"" + body + "\"}}")
                .putExtra(NotificationMessage.KEY_WEB_URL, "http://media.example/recap");
    }

    @Test
    public void aGcmMessageStartsTheServiceThatShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing started services first makes getNextStartedService return the start caused by
        // this broadcast.
        shadowOf(app).clearStartedServices();
        app.registerReceiver(new CalvetraGCMBroadcastReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
        app.sendOrderedBroadcast(push("Final"), null);
        // Idling the main looper delivers the ordered broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CalvetraGCMIntentService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMessageIsShownOnlyWithNotificationsOn() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        CalvetraGCMIntentService service = Robolectric.setupService(CalvetraGCMIntentService.class);

        // With the global switch off the message posts nothing; with it on, the same message posts
        // one notification whose text carries the body.
        PushNotificationSettingsActivity.globalNotifPrefSw(false);
        service.onMessage(app, push("Final: Mets 5, Braves 3"));
        assertEquals(0, notifications.size());

        PushNotificationSettingsActivity.globalNotifPrefSw(true);
        service.onMessage(app, push("Final: Mets 5, Braves 3"));
        assertEquals(1, notifications.size());
        assertTrue(notifications.getAllNotifications().get(0).extras.getString("android.text").contains("Mets 5"));
    }
}
