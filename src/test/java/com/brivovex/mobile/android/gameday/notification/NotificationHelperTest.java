/*
 * Checks that getNotifications reads the notifications section of extras.json into the channels
 * and events meant for this user. The test writes EXTRAS into the app's private files and clears
 * the data cache before reading, so this text is what gets parsed. The expectations show the
 * filtering: lineups, whose platforms leave out Android, is dropped from its channel and from the
 * user's events. Channel events take their names from event_properties, and the marketing channel
 * keeps fewer events than it lists.
 */
package com.brivovex.mobile.android.gameday.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovex.mobile.android.gameday.atbat.MainGamedayApplication;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainGamedayApplication.class)
public class NotificationHelperTest {

    /**
     * event_properties give names and limits by platform or date, and promo_old's endDate is long
     * past. autoSubscribeChannels has one channel and subscribeChannels three, among them a
     * grouped channel in the MLB section and a marketing channel. languageExtensions map a
     * language code to a channel suffix. A single item is written as an object and several as an
     * array.
     */
    private static final String EXTRAS = "{\"extras\": {\"notifications\": {"
            + "\"event_properties\": {\"event\": [{\"id\": \"start\", \"name\": \"Game Start\"}, {\"id\": \"final\", \"name\": \"Final Score\"},"
            + " {\"id\": \"lineups\", \"name\": \"Lineups\", \"platforms\": \"ios\"}, {\"id\": \"cut4\", \"name\": \"Cut4\"},"
            + " {\"id\": \"promo_old\", \"endDate\": \"2001-01-01T00:00:00Z\"}, {\"id\": \"promo\", \"name\": \"Promo\"}]},"
            + "\"autoSubscribeChannels\": {\"channel\": {\"id\": \"atbat.breaking\", \"events\": {\"event\": {\"id\": \"start\"}}}},"
            + "\"subscribeChannels\": {\"channel\": ["
            + " {\"id\": \"atbat.team_id\", \"events\": {\"event\": [{\"id\": \"start\"}, {\"id\": \"final\"}, {\"id\": \"lineups\"}]}},"
            + " {\"id\": \"atbat.mlbxxx\", \"section\": \"MLB\", \"grouped\": \"true\", \"events\": {\"event\": [{\"id\": \"final\"}, {\"id\": \"cut4\"}]}},"
            + " {\"id\": \"atbat.offers\", \"marketing\": \"true\", \"events\": {\"event\": [{\"id\": \"promo_old\"}, {\"id\": \"promo\"}, {\"id\": \"start\"}]}}]},"
            + "\"languageExtensions\": {\"extension\": [{\"id\": \"en\", \"channelExtension\": \"\"}, {\"id\": \"es\", \"channelExtension\": \"_es\"}]}}}}";

    @Test
    public void theExtrasNotificationsGiveTheChannelsAndEventsOfThisUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileOutputStream out = context.openFileOutput("extras.json", Context.MODE_PRIVATE);
        out.write(EXTRAS.getBytes("UTF-8"));
        out.close();
        DataCacher.getInstance().clearCache();

        Notification notification = NotificationHelper.getNotifications(context);

        List<String> teamEvents = new ArrayList<>();
        // getOrderedEvents keeps the channel's order, start before final, and leaves out lineups.
        for (NotificationEvent event : notification.getSubscribeChannels().get("atbat.team_id").getOrderedEvents()) {
            teamEvents.add(event.getId() + ":" + event.getName());
        }
        assertEquals("[start:Game Start, final:Final Score]", teamEvents.toString());
        NotificationChannel mlb = notification.getSubscribeChannels().get("atbat.mlbxxx");
        assertTrue(mlb.isGrouped());
        assertEquals("MLB", mlb.getSection());
        // Of the marketing channel's three events, only promo is kept.
        assertEquals("[promo]", notification.getSubscribeChannels().get("atbat.offers").getEvents().keySet().toString());
        // Four channels in all: one auto-subscribed channel and three subscribe channels.
        assertEquals(4, NotificationHelper.getAllChannelsForUser(notification).size());
        assertFalse(NotificationHelper.getAllEventsForUser(notification).containsKey("lineups"));
        // The suffix is looked up by language code, and a null code gives the empty string.
        assertEquals("_es", notification.getLangExtensionForLanguageCode("es"));
        assertEquals("", notification.getLangExtensionForLanguageCode(null));
    }
}
