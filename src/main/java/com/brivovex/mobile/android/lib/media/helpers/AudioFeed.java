/*
 * Read-only wrapper over one audio feed JSON node that exposes its fields through named getters
 * and derives feed comparisons and flags from them.
 */
package com.brivovex.mobile.android.lib.media.helpers;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

public class AudioFeed {

    EZJSONObject audioNode;

    public AudioFeed(EZJSONObject audioNode) {
        this.audioNode = audioNode;
    }

    public EZJSONObject getAudioNode() {
        return audioNode;
    }

    public String getCalendarEventId() {
        return this.audioNode.optString("calendar_event_id");
    }

    public String getContentId() {
        return this.audioNode.optString("content_id");
    }

    public String getLanguage() {
        return this.audioNode.optString("language");
    }

    public String getPerspective() {
        return this.audioNode.optString("perspective");
    }

    public String getPlaybackScenario() {
        return this.audioNode.optString("playback_scenario");
    }

    public String getStation() {
        return this.audioNode.optString("station");
    }

    /**
     * Concatenates perspective, calendar event id, content id, playback scenario and station in
     * that fixed order with no separator; returns null when there is no node.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    public String getUniqueString() {
        if (audioNode == null) {
            return null;
        }
        return new StringBuilder()
                .append(getPerspective())
                .append(getCalendarEventId())
                .append(getContentId())
                .append(getPlaybackScenario())
                .append(getStation())
                .toString();
    }

    /**
     * Despite the name, also requires equal content ids; a null argument gives false.
     */
    public boolean hasSameStationAndPerspective(AudioFeed other) {
        return other != null && this.getStation().equals(other.getStation()) &&
                this.getPerspective().equals(other.getPerspective()) && this.getContentId().equals(other.getContentId());
    }

    public boolean isAwayFeed() {
        return this.getPerspective().equalsIgnoreCase("AWAY");
    }

    /**
     * Accepts either the full language name or the two-letter code, in any letter case.
     */
    public boolean isEnglishFeed() {
        String language = getLanguage();
        return language.equalsIgnoreCase("English") || language.equalsIgnoreCase("EN");
    }

    public boolean isHomeFeed() {
        return this.getPerspective().equalsIgnoreCase("HOME");
    }

    /**
     * True only when media_state equals MEDIA_ON ignoring case; any other value gives false.
     */
    public boolean isMediaOn() {
        String avState = this.audioNode.optString("media_state");
        return "MEDIA_ON".equalsIgnoreCase(avState);
    }
}
