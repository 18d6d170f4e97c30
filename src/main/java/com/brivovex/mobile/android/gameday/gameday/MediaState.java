package com.brivovex.mobile.android.gameday.gameday;

/**
 * The state of a game's media feed, as the feed's media_state names it.
 */
public enum MediaState {
    MEDIA_ON,
    MEDIA_ARCHIVE,
    MEDIA_OFF;

    /**
     * @param value the media_state of a feed, e.g. "MEDIA_ON"
     * @return the state it names; MEDIA_OFF for any other value
     */
    public static MediaState fromString(String value) {
        if (value != null) {
            for (MediaState state : values()) {
                // Trimmed and case-blind: " media_on " gives MEDIA_ON. Null gives MEDIA_OFF.
                if (state.name().equalsIgnoreCase(value.trim())) {
                    return state;
                }
            }
        }
        return MEDIA_OFF;
    }
}
