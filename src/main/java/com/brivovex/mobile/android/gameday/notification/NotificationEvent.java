package com.brivovex.mobile.android.gameday.notification;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event a push notification channel sends (a game start, a final score, a news alert...). A channel names its
 * events by id; the extras' event properties give the rest, which fills in what the channel leaves out: the name,
 * whether the event is on, the platforms it is sent to (all if none are named) and, for marketing events, the
 * campaign's start and end.
 */
public class NotificationEvent {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PLATFORMS = "platforms";
    private static final String KEY_START_DATE = "startDate";
    private static final String KEY_END_DATE = "endDate";
    private static final String PLATFORM_ANDROID = "android";

    private String id;
    private String name;
    private Boolean enabled;
    private String platforms;
    private DateTime startDate;
    private DateTime endDate;

    /**
     * @throws JSONException if the event has no id
     */
    public static NotificationEvent getNotificationEvent(JSONObject eventDetail) throws JSONException {
        NotificationEvent event = new NotificationEvent();
        event.id = eventDetail.getString(KEY_ID);
        // Null, not empty, when absent, because only null fields are filled in from the event
        // properties.
        event.name = eventDetail.optString(KEY_NAME, null);
        // Null, not false, when the channel leaves "enabled" out, so the properties can supply it.
        // A value that cannot be read as a boolean counts as true.
        event.enabled = eventDetail.has(KEY_ENABLED) ? Boolean.valueOf(eventDetail.optBoolean(KEY_ENABLED, true)) : null;
        event.platforms = eventDetail.optString(KEY_PLATFORMS, null);
        event.startDate = parseDate(eventDetail.optString(KEY_START_DATE, null));
        event.endDate = parseDate(eventDetail.optString(KEY_END_DATE, null));
        return event;
    }

    /**
     * An absent, empty or unparseable date reads as null, meaning that side of the campaign has no
     * limit.
     */
    private static DateTime parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // DateTime.parse expects ISO 8601 text and throws IllegalArgumentException on anything
            // else.
            return DateTime.parse(date);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Takes from the event's properties what the channel's event leaves out.
     */
    public void populateEventFromEventProperties(NotificationEvent properties) {
        // Without properties, the event keeps only what the channel gave it.
        if (properties == null) {
            return;
        }
        // A field the channel set, even to false, wins over the properties.
        if (name == null) {
            name = properties.name;
        }
        if (enabled == null) {
            enabled = properties.enabled;
        }
        if (platforms == null) {
            platforms = properties.platforms;
        }
        if (startDate == null) {
            startDate = properties.startDate;
        }
        if (endDate == null) {
            endDate = properties.endDate;
        }
    }

    /**
     * @return true if the event is on and sent to Android devices
     */
    public boolean isEventAvailableToUser() {
        // Only an explicit false turns the event off. A null, meaning neither the channel nor the
        // properties say, counts as on.
        if (Boolean.FALSE.equals(enabled)) {
            return false;
        }
        // When no platforms are named, the event goes to all of them.
        if (TextUtils.isEmpty(platforms)) {
            return true;
        }
        // A comma-separated list, with case and spaces ignored; for example "iOS, Android"
        // includes Android.
        for (String platform : platforms.split(",")) {
            if (PLATFORM_ANDROID.equalsIgnoreCase(platform.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the marketing event is available and its campaign runs now
     */
    public boolean isMarketingEventAvailableToUser() {
        if (!isEventAvailableToUser()) {
            return false;
        }
        DateTime now = DateTime.now();
        // The start is inclusive and the end exclusive. A missing bound leaves that side open.
        return (startDate == null || !now.isBefore(startDate)) && (endDate == null || now.isBefore(endDate));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NotificationEvent{id='" + id + "', name='" + name + "'}";
    }
}
