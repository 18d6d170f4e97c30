/*
 * Tests how a notification event is read from JSON and when it counts as available.
 * getNotificationEvent builds an event from one JSON object and throws JSONException when the id
 * is missing. populateEventFromEventProperties fills what a channel's bare event leaves out from
 * its event properties entry. isEventAvailableToUser and isMarketingEventAvailableToUser decide
 * whether the user gets the event.
 */
package com.brivovex.mobile.android.gameday.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationEventTest {

    private static NotificationEvent event(String json) throws JSONException {
        return NotificationEvent.getNotificationEvent(new JSONObject(json));
    }

    @Test
    public void aChannelEventTakesWhatItLeavesOutFromTheEventProperties() throws Exception {
        // A channel event carries only its id, while the event properties entry also carries name
        // and enabled.
        NotificationEvent channelEvent = event("{\"id\": \"final\"}");
        NotificationEvent renamed = event("{\"id\": \"final\", \"name\": \"Game Over\"}");
        NotificationEvent properties = event("{\"id\": \"final\", \"name\": \"Final Score\", \"enabled\": \"false\"}");

        channelEvent.populateEventFromEventProperties(properties);
        renamed.populateEventFromEventProperties(properties);
        // A null properties entry is accepted and leaves the name as it was.
        renamed.populateEventFromEventProperties(null);

        assertEquals("Final Score", channelEvent.getName());
        assertFalse(channelEvent.isEventAvailableToUser());
        // A name the channel event sets itself wins over the name in the properties; a missing one
        // is filled, and so is enabled, which turns the event off.
        assertEquals("Game Over", renamed.getName());
    }

    @Test
    public void anEventIsAvailableWhenOnAndSentToAndroid() throws Exception {
        // With enabled and platforms both missing, the event is available. A platforms list that
        // names Android among others is enough, one with only ios is not, and enabled false given
        // as a JSON boolean turns it off.
        assertTrue(event("{\"id\": \"start\"}").isEventAvailableToUser());
        assertTrue(event("{\"id\": \"start\", \"enabled\": \"true\", \"platforms\": \"ios, Android\"}").isEventAvailableToUser());
        assertFalse(event("{\"id\": \"start\", \"platforms\": \"ios\"}").isEventAvailableToUser());
        assertFalse(event("{\"id\": \"start\", \"enabled\": false}").isEventAvailableToUser());
    }

    @Test
    public void aMarketingEventIsAvailableWhileItsCampaignRuns() throws Exception {
        // Dates are made relative to now as ISO strings, so the checks hold whenever the test
        // runs.
        String past = DateTime.now().minusDays(2).toString();
        String yesterday = DateTime.now().minusDays(1).toString();
        String tomorrow = DateTime.now().plusDays(1).toString();

        // A marketing event is available between startDate and endDate, and also when it has
        // neither date. A future start, a past end, or a platforms list without Android makes it
        // unavailable.
        assertTrue(event("{\"id\": \"promo\", \"startDate\": \"" + yesterday + "\", \"endDate\": \"" + tomorrow + "\"}").isMarketingEventAvailableToUser());
        assertTrue(event("{\"id\": \"promo\"}").isMarketingEventAvailableToUser());
        assertFalse(event("{\"id\": \"promo\", \"startDate\": \"" + tomorrow + "\"}").isMarketingEventAvailableToUser());
        assertFalse(event("{\"id\": \"promo\", \"startDate\": \"" + past + "\", \"endDate\": \"" + yesterday + "\"}").isMarketingEventAvailableToUser());
        assertFalse(event("{\"id\": \"promo\", \"platforms\": \"ios\"}").isMarketingEventAvailableToUser());
    }

    @Test
    public void anEventWithoutIdIsRefused() throws Exception {
        // An object without an id is rejected with JSONException.
        try {
            event("{\"name\": \"Nameless\"}");
            fail();
        } catch (JSONException expected) {
            // the helpers skip such an event
        }
    }
}
