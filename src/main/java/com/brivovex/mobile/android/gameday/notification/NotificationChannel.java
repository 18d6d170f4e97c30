package com.brivovex.mobile.android.gameday.notification;

import com.brivovex.mobile.android.gameday.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification channel of the extras: its id (the push service's channel name, to which a team channel adds
 * the team id and the language extension), its name, the section it is listed in, whether its events are switched
 * on and off together (grouped), whether it is a marketing channel, and the events it sends to this user, by id and
 * in the order the extras list them.
 */
public class NotificationChannel {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_SECTION = "section";
    private static final String KEY_GROUPED = "grouped";
    private static final String KEY_MARKETING = "marketing";
    /**
     * A dotted path into the channel's JSON, resolved by JSONUtil.pathArray.
     */
    private static final String PATH_EVENTS = "events.event";

    private String id;
    private String name;
    private String section;
    private boolean grouped;
    private boolean marketingChannel;
    /**
     * Both collections are empty, not null, until the factory sets them.
     */
    private Map<String, NotificationEvent> events = new HashMap<String, NotificationEvent>();
    private List<NotificationEvent> orderedEvents = new ArrayList<NotificationEvent>();

    /**
     * @param channelDetails the channel's configuration
     * @param globalEventMap the properties of all events, by id
     * @throws JSONException if the channel has no id
     */
    public static NotificationChannel getNotificationChannel(JSONObject channelDetails, Map<String, NotificationEvent> globalEventMap) throws JSONException {
        NotificationChannel channel = new NotificationChannel();
        // getString throws when the id is missing, so a channel without an id is rejected. Every
        // other field has a default: the name falls back to the id, the section to empty, and both
        // flags to false.
        channel.id = channelDetails.getString(KEY_ID);
        channel.name = channelDetails.optString(KEY_NAME, channel.id);
        channel.section = channelDetails.optString(KEY_SECTION, "");
        channel.grouped = channelDetails.optBoolean(KEY_GROUPED, false);
        channel.marketingChannel = channelDetails.optBoolean(KEY_MARKETING, false);

        // Both collections are built from the same event list and the same event properties. The
        // map is keyed by id; the list keeps the extras' order.
        JSONArray eventList = new JSONUtil(channelDetails).pathArray(PATH_EVENTS);
        channel.events = NotificationHelper.getEvents(channel, globalEventMap, eventList);
        channel.orderedEvents = NotificationHelper.getOrderedEvents(channel, globalEventMap, eventList);
        return channel;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public boolean isMarketingChannel() {
        return marketingChannel;
    }

    /**
     * Returned as held, not copied.
     */
    public Map<String, NotificationEvent> getEvents() {
        return events;
    }

    public List<NotificationEvent> getOrderedEvents() {
        return orderedEvents;
    }

    @Override
    public String toString() {
        return "NotificationChannel{id='" + id + "', events=" + events.keySet() + "}";
    }
}
