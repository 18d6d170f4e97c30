package com.calvetra.mediaframework.models;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What media is asked for: a playback scenario and the content or event it is for.
 */
public class MediaRequest {
    private final String playbackScenario;
    private String contentId;
    private String eventId;

    public MediaRequest(String playbackScenario) {
        this.playbackScenario = playbackScenario;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * MediaRequest(scenario).setContentId(id).
     */
    public MediaRequest setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public MediaRequest setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /**
     * The request as query parameters; the ones not set are left out.
     */
    public Map<String, String> queryMap() {
        // LinkedHashMap keeps the parameters in the order put: playbackScenario, contentId, then
        // eventId.
        Map<String, String> query = new LinkedHashMap<>();
        put(query, "playbackScenario", playbackScenario);
        put(query, "contentId", contentId);
        put(query, "eventId", eventId);
        return query;
    }

    private static void put(Map<String, String> query, String key, String value) {
        // Null and empty values are both left out, so a parameter is never sent blank.
        if (!TextUtils.isEmpty(value)) {
            query.put(key, value);
        }
    }
}
