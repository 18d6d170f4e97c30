/*
 * Parses the strings built by RequestType and SubscriptionRequestType back into JSON and checks
 * their fields. A plain request carries the request name, API key, campaign code and device id. A
 * subscription adds the push id and a channels array, with each channel's events.
 */
package com.brivovex.mobile.android.pushservice.requesttype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;
import com.brivovex.mobile.android.pushservice.requesttype.RequestType.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTypeTest {

    @Test
    public void aRequestNamesWhatItAsksAndForWhichAppAndDevice() throws Exception {
        // The request string is parsed as JSON, so field order and spacing do not matter to these
        // checks.
        JSONObject json = new JSONObject(new RequestType("key", "campaign", "device", Request.DEACTIVATE).getRequestString());

        // Request.DEACTIVATE is written in lower case.
        assertEquals("deactivate", json.getString("request"));
        assertEquals("key", json.getString("apiKey"));
        assertEquals("campaign", json.getString("campaignCode"));
        assertEquals("device", json.getString("deviceId"));
        // A plain request has no push id field at all, not an empty one.
        assertFalse(json.has("pushId"));
    }

    @Test
    public void aSubscriptionCarriesThePushIdAndEachChannelWithItsEvents() throws Exception {
        SubscriptionRequestType request = new SubscriptionRequestType("key", "campaign", "device", "push", Request.CREATE);
        ChannelEventModel mets = new ChannelEventModel("mets_en");
        // addEvent returns the model, so calls can be chained.
        mets.addEvent("start").addEvent("final");
        request.addChannel(mets);
        request.addChannel(new ChannelEventModel("breaking_en").addEvent("news"));

        JSONObject json = new JSONObject(request.getRequestString());

        assertEquals("create", json.getString("request"));
        assertEquals("push", json.getString("pushId"));
        JSONArray channels = json.getJSONArray("channels");
        assertEquals(2, channels.length());
        // Channels come out in the order they were added.
        assertEquals("mets_en", channels.getJSONObject(0).getString("channel"));
        // Events were added as start then final but must come out as ["final","start"], not in the
        // order added.
        assertEquals("[\"final\",\"start\"]", channels.getJSONObject(0).getJSONArray("events").toString());
        assertEquals("breaking_en", channels.getJSONObject(1).getString("channel"));
    }
}
