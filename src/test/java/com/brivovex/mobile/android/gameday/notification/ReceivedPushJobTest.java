/*
 * Follows one push from arrival to the notification. The message is broadcast to the app's own
 * package and the main looper is idled so the receiver runs. The service the receiver asked for is
 * found among the started services and run by hand, and then the posted notification is checked.
 * The expectations tie team id 112 to the title, the alert body to the text, and the deep link to
 * the intent the notification opens.
 */
package com.brivovex.mobile.android.gameday.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A GCM message as the device hands it to the app: a broadcast the manifest's receiver takes and passes to the
 * service that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedPushJobTest {

    @Test
    public void aReceivedMessageIsShownAsANotificationThatOpensItsLink() throws Exception {
        AppHost host = AppHost.start();
        // Notifications must be switched on, or the service posts nothing.
        PushNotificationSettingsActivity.globalNotifPrefSw(true);
        // setPackage limits the broadcast to this app, so the app's own receiver takes it.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName())
                .putExtra(NotificationMessage.KEY_EVENT, "[\"final\"]")
                .putExtra(NotificationMessage.KEY_CHANNEL, "[\"atbat.team_id112\"]")
                .putExtra(NotificationMessage.KEY_TEAM_ID, "112")
                .putExtra(NotificationMessage.KEY_APS, "{\"alert\": {\"body\": \"Final: Cubs 8, Indians 7 in 10 innings\"},"
                        + " \"deepLinkURL\": \"mlbatbat://news?content_id=171836352\"}");

        host.app.sendOrderedBroadcast(message, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the system starts the service the receiver asked for
        Intent started;
        // Other services may also have started, so started services are taken in turn until the
        // GCM intent service turns up. If it never started, started becomes null and the loop
        // throws, which fails the test.
        do {
            started = shadowOf(host.app).getNextStartedService();
        } while (!CalvetraGCMIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run a started service by itself, so the service is built with the
        // captured intent and given one start command.
        Robolectric.buildService(CalvetraGCMIntentService.class, started).create().startCommand(0, 1);
        host.settle();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        android.app.Notification shown = notifications.getAllNotifications().get(0);
        // The title is the club name for team id 112, and the text is the alert body.
        assertEquals("Chicago Cubs", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Final: Cubs 8, Indians 7 in 10 innings", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the deep-link routing activity with the deep link as its
        // data.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DeepLinkRoutingActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("mlbatbat://news?content_id=171836352", opens.getDataString());
        host.stop();
    }
}
