package com.brivovex.mobile.android.gameday.teampage.models;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * A video of the team page, with its urls by playback scenario.
 */
public class TeamPageMashupVideo {
    /**
     * These are keys of the video's image map. The smaller image is preferred and the larger one
     * is the fallback.
     */
    private static final String THUMBNAIL = "640x360";
    private static final String HI_THUMBNAIL = "960x540";

    private String contentId;
    private String title;
    private String duration;
    private Map<String, String> imageMap;
    private Map<String, String> playbackMap;

    public TeamPageMashupVideo(JSONObject ob) {
        contentId = ob.optString("contentId");
        title = ob.optString("title");
        duration = ob.optString("duration");
        // A missing images or playbacks object gives an empty map, never null.
        imageMap = TeamPageMashupData.buildJSONMap(ob.optJSONObject("images"));
        playbackMap = TeamPageMashupData.buildJSONMap(ob.optJSONObject("playbacks"));
    }

    public String getContentId() {
        return contentId;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        // When neither size is given, the null or empty value passes through getFullImageUrl
        // unchanged.
        String imageUrl = imageMap.get(THUMBNAIL);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = imageMap.get(HI_THUMBNAIL);
        }
        return TeamPageMashupData.getFullImageUrl(imageUrl);
    }

    public Map<String, String> getPlaybackMap() {
        return playbackMap;
    }

    /**
     * @return the url of the video in the playback scenario, null if it is not offered in it
     */
    public String getPlaybackUrl(PlaybackType type) {
        // The result is null when the feed has no url under the key, and empty when it gives an
        // empty one.
        return playbackMap.get(type.getKey());
    }

    public String getTitle() {
        return title;
    }

    /**
     * The playback scenarios a team page video is offered in, by the key the mashup feed gives its url under.
     */
    public enum PlaybackType {
        MOBILE("mobile"),
        TABLET("tablet"),
        MOBILE_60("mobile_60"),
        TABLET_60("tablet_60");

        private final String key;

        PlaybackType(String key) {
            this.key = key;
        }

        /**
         * @return the playback type of the key, the plain mobile one when the key is unknown or null
         */
        public static PlaybackType from(String key) {
            for (PlaybackType type : values()) {
                // The enum's key is the receiver, so a null key matches nothing and falls to
                // MOBILE.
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
}
