package com.brivovex.mobile.android.gameday.teampage.models;

/**
 * The playback scenarios a team page video is offered in, by the key the mashup feed gives its url under.
 */
public enum TeamPageMashupVideo$PlaybackType {
    MOBILE("mobile"),
    TABLET("tablet"),
    MOBILE_60("mobile_60"),
    TABLET_60("tablet_60");

    private final String key;

    TeamPageMashupVideo$PlaybackType(String key) {
        this.key = key;
    }

    /**
     * @return the playback type of the key, the plain mobile one when the key is unknown or null
     */
    public static TeamPageMashupVideo$PlaybackType from(String key) {
        for (TeamPageMashupVideo$PlaybackType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return MOBILE;
    }

    public String getKey() {
        return key;
    }
}
