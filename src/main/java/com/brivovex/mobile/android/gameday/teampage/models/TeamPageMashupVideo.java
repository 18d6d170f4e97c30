package com.brivovex.mobile.android.gameday.teampage.models;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * A video of the team page, with its urls by playback scenario.
 */
public class TeamPageMashupVideo {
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
    public String getPlaybackUrl(TeamPageMashupVideo$PlaybackType type) {
        return playbackMap.get(type.getKey());
    }

    public String getTitle() {
        return title;
    }
}
