/*
 * Checks how NotificationMessage reads the extras of a push intent. The event and channel lists
 * arrive as JSON arrays inside strings, and the aps extra is JSON that holds the alert body and
 * the deep link.
 */
package com.brivovex.mobile.android.gameday.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationMessageTest {

    @Test
    public void aPushIsReadFromItsExtras() {
        // The team id and the web URL are read as given, while the body and the deep link come
        // from inside aps.
        Intent push = new Intent()
                .putExtra(NotificationMessage.KEY_EVENT, "[\"final\"]")
                .putExtra(NotificationMessage.KEY_CHANNEL, "[\"atbat.team_id121\", \"atbat.mlbxxx\"]")
                .putExtra(NotificationMessage.KEY_WEB_URL, "http://media.example/recap")
                .putExtra(NotificationMessage.KEY_TEAM_ID, "121")
                .putExtra(NotificationMessage.KEY_APS, "{\"alert\": {\"body\": \"Final: Mets 5, Braves 3\"}, \"deepLinkURL\": \"mlbatbat://gameday?gameid=1\"}");

        NotificationMessage message = new NotificationMessage(push);

        assertEquals(Arrays.asList("final"), message.getEventList());
        assertEquals(Arrays.asList("atbat.team_id121", "atbat.mlbxxx"), message.getChannelList());
        assertEquals("Final: Mets 5, Braves 3", message.getBody());
        assertEquals("mlbatbat://gameday?gameid=1", message.getDeeplinkUrl());
        assertEquals("http://media.example/recap", message.getLinkWebUrl());
        assertEquals("121", message.getTeamID());
    }

    @Test
    public void unreadableListsAndAMissingAlertLeaveNothing() {
        // An event extra that is not a JSON array and a channel extra that is missing both give a
        // null list, not an empty one. An aps without an alert gives a null body, and a video URL
        // that was never set is also null.
        Intent push = new Intent()
                .putExtra(NotificationMessage.KEY_EVENT, "final")
                .putExtra(NotificationMessage.KEY_APS, "{\"deepLinkURL\": \"mlbatbat://news\"}");

        NotificationMessage message = new NotificationMessage(push);

        assertNull(message.getEventList());
        assertNull(message.getChannelList());
        assertNull(message.getBody());
        assertNull(message.getLinkVideoUrl());
    }
}
