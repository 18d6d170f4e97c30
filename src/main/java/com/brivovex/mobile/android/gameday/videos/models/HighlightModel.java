package com.brivovex.mobile.android.gameday.videos.models;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * One video highlight of a highlight list, a search or a single video feed: its texts, thumbnails and the
 * playback URLs it offers by playback scenario.
 */
public class HighlightModel {

    String id;
    String viewId;
    String duration;
    String bigblurb;
    String headline;
    boolean topPlay;
    DateTime date;
    String highResThumb;
    String mediumResThumb;
    String lowResThumb;
    String gameId;
    boolean shareable;

    /**
     * Starts empty, not null. setMediaUrlMap can still set null, which getPlaybackUrl treats the
     * same as no URLs.
     */
    private Map<String, String> mediaUrlMap = new HashMap<>();

    public String getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getBigblurb() {
        return bigblurb;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * @return the largest thumbnail the highlight has, else a smaller one, else null
     */
    public String getThumbnail() {
        // Empty strings count as missing, so a blank high-res entry falls back to the medium one.
        if (!TextUtils.isEmpty(highResThumb)) {
            return highResThumb;
        }
        if (!TextUtils.isEmpty(mediumResThumb)) {
            return mediumResThumb;
        }
        if (!TextUtils.isEmpty(lowResThumb)) {
            return lowResThumb;
        }
        return null;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * @return the playback URLs of the highlight by playback scenario
     */
    public Map<String, String> getMediaUrlMap() {
        // Returns the map itself, so changes made to it change the highlight.
        return mediaUrlMap;
    }

    public void setMediaUrlMap(Map<String, String> mediaUrlMap) {
        this.mediaUrlMap = mediaUrlMap;
    }

    @Override
    public String toString() {
        return "HighlightModel{id='" + id + "', headline='" + headline + "'}";
    }
}
