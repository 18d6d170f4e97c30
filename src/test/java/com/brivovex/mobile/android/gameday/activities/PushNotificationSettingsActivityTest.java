/*
 * Checks the push subscription built by PushNotificationSettingsActivity.createEventModels without
 * starting any screen. The test writes the notifications extras into the application's files,
 * records events for channels with the static addEvent and removeEvent methods, and then reads
 * back which channels and events the built set carries.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivovex.mobile.android.gameday.notification.NotificationHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsActivityTest {

    /**
     * Holds one auto-subscribed channel and three subscribable ones: the team template
     * atbat.team_id, a grouped MLB channel and an ungrouped MLB channel.
     */
    private static final String EXTRAS = "{\"extras\": {\"notifications\": {"
            + "\"event_properties\": {\"event\": [{\"id\": \"start\", \"name\": \"Game Start\"}, {\"id\": \"final\", \"name\": \"Final Score\"}]},"
            + "\"autoSubscribeChannels\": {\"channel\": {\"id\": \"atbat.breaking\", \"events\": {\"event\": {\"id\": \"start\"}}}},"
            + "\"subscribeChannels\": {\"channel\": ["
            + " {\"id\": \"atbat.team_id\", \"events\": {\"event\": [{\"id\": \"start\"}, {\"id\": \"final\"}]}},"
            + " {\"id\": \"atbat.mlbxxx\", \"section\": \"MLB\", \"grouped\": \"true\", \"events\": {\"event\": [{\"id\": \"final\"}]}},"
            + " {\"id\": \"atbat.cut4\", \"section\": \"MLB\", \"events\": {\"event\": [{\"id\": \"final\"}]}}]}}}}";

    @Test
    public void theSubscriptionCarriesTeamsWithAlertsOrChangesTheAutoChannelsAndTheGroupedChannels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileOutputStream out = context.openFileOutput("extras.json", Context.MODE_PRIVATE);
        out.write(EXTRAS.getBytes("UTF-8"));
        out.close();
        // Clearing the cache after the write stops a copy held earlier from being read instead of
        // the new file.
        DataCacher.getInstance().clearCache();
        PushNotificationSettingsActivity.addEvent("atbat.team_id109", "start");
        PushNotificationSettingsActivity.addEvent("atbat.team_id110", "final");
        // Removing team 110's only event leaves it with an empty set, and it is still carried
        // because it changed.
        PushNotificationSettingsActivity.removeEvent("atbat.team_id110", "final");
        PushNotificationSettingsActivity.addEvent("atbat.mlbxxx", "final");
        PushNotificationSettingsActivity.addEvent("atbat.cut4", "final");

        Set<ChannelEventModel> subscription = PushNotificationSettingsActivity.createEventModels(NotificationHelper.getNotifications(context));

        Map<String, String> channels = new TreeMap<>();
        for (ChannelEventModel channel : subscription) {
            channels.put(channel.getChannel(), channel.getEventSet().toString());
        }
        // TreeMap sorts the channel names, so the comparison doesn't depend on the set's order.
        // The ungrouped cut4 channel is left out although an event was added to it.
        assertEquals("{atbat.breaking=[start], atbat.mlbxxx=[final], atbat.team_id109=[start], atbat.team_id110=[]}", channels.toString());
    }
}
