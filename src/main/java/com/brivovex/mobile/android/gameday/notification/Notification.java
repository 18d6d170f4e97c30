package com.brivovex.mobile.android.gameday.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * The push notifications the app offers, as the extras configure them: the channels a device is always subscribed
 * to, the channels a user may subscribe to, the properties of their events, and the extension each language adds to
 * a channel's name.
 */
public class Notification {
    /**
     * Used only when no language was chosen. A language missing from the map gets no extension at
     * all, not the English one.
     */
    private static final String DEFAULT_LANGUAGE_CODE = "en";

    /**
     * Every map starts empty, so a Notification whose setters were never called offers no channels
     * and no extensions. The setters replace the maps rather than merge into them.
     */
    private Map<String, NotificationEvent> eventProperties = new HashMap<String, NotificationEvent>();
    private Map<String, NotificationChannel> autoSubscribeChannels = new HashMap<String, NotificationChannel>();
    private Map<String, NotificationChannel> subscribeChannels = new HashMap<String, NotificationChannel>();
    private Map<String, String> languageExtensionMap = new HashMap<String, String>();

    /**
     * The map itself is returned, not a copy, so changing it changes this Notification.
     */
    public Map<String, NotificationChannel> getAutoSubscribeChannels() {
        return autoSubscribeChannels;
    }

    public void setAutoSubscribeChannels(Map<String, NotificationChannel> autoSubscribeChannels) {
        this.autoSubscribeChannels = autoSubscribeChannels;
    }

    public Map<String, NotificationChannel> getSubscribeChannels() {
        return subscribeChannels;
    }

    public void setSubscribeChannels(Map<String, NotificationChannel> subscribeChannels) {
        this.subscribeChannels = subscribeChannels;
    }

    public void setEventProperties(Map<String, NotificationEvent> eventProperties) {
        this.eventProperties = eventProperties;
    }

    public void setLanguageExtensionMap(Map<String, String> languageExtensionMap) {
        this.languageExtensionMap = languageExtensionMap;
    }

    /**
     * @param languageCode the language notifications are received in, null if none was chosen yet (then English)
     * @return what the language adds to channel names, empty if it adds nothing
     */
    public String getLangExtensionForLanguageCode(String languageCode) {
        // A null code looks up English. A code not in the map, or mapped to null, gives the empty
        // extension, never null.
        String extension = languageExtensionMap.get(languageCode != null ? languageCode : DEFAULT_LANGUAGE_CODE);
        return extension != null ? extension : "";
    }
}
