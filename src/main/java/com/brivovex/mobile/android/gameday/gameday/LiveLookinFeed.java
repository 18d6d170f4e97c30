/*
 * Holds one live look-in item's text fields plus a map from video scenario keys to string values,
 * and carries it between Android components as a Parcelable. writeToParcel writes the eight
 * strings in a fixed order followed by a Bundle built from the map, and the Parcel constructor
 * reads them back in that same order, so any added field must be written and read at the same
 * position in both. hasPlayableMedia tests the map against a caller's set of wanted scenarios.
 */
package com.brivovex.mobile.android.gameday.gameday;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents a live lookin item.
 */
public class LiveLookinFeed implements Parcelable {

    private String headline;
    private String awayTeamId;
    private String homeTeamId;
    private String gameId;
    private String contentId;
    private String calendarEventId;
    private String kicker;
    private String gamePk;
    // Map from video scenario types to playback values
    private Map<String, String> playbackScenerioMap;

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
     * into the wrong field. The map is always non-null afterwards: a null Bundle leaves it empty,
     * and a null value comes back as an empty string.
     */
    protected LiveLookinFeed(Parcel in) {
        headline = in.readString();
        awayTeamId = in.readString();
        homeTeamId = in.readString();
        gameId = in.readString();
        contentId = in.readString();
        calendarEventId = in.readString();
        kicker = in.readString();
        gamePk = in.readString();
        Bundle bundle = in.readBundle();
        playbackScenerioMap = new HashMap<>();
        if (bundle != null) {
            for(String key: bundle.keySet()) {
                playbackScenerioMap.put(key, bundle.getString(key , ""));
            }
        }
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LiveLookinFeed> CREATOR = new Creator<LiveLookinFeed>() {
        @Override
        public LiveLookinFeed createFromParcel(Parcel in) {
            return new LiveLookinFeed(in);
        }

        @Override
        public LiveLookinFeed[] newArray(int size) {
            return new LiveLookinFeed[size];
        }
    };

    /**
     * Starts with an empty map so addPlayback and hasPlayableMedia work at once; the text fields
     * stay null until set.
     */
    public LiveLookinFeed() {
        playbackScenerioMap = new HashMap<>();
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns the live map rather than a copy, so caller changes alter this item and what gets
     * parceled.
     */
    public Map<String, String> getPlaybackScenerioMap() {
        return playbackScenerioMap;
    }

    /**
     * A second call with the same scenario key replaces the earlier value.
     */
    public void addPlayback(String playback, String playbackTitle) {
        playbackScenerioMap.put(playback, playbackTitle);
    }

    /**
     * This method determines whether a live lookin feed item has playable media.
     *
     * @param mediaScenariosOfInterest This is the list of scenario we care about playing
     * @return true if there is a video scenario of interest, false otherwise.
     */
    public boolean hasPlayableMedia(Set<String> mediaScenariosOfInterest) {
        // A scenario counts only if it is wanted and its value is non-empty: map {"x": ""} with
        // set {"x"} gives false, while a non-empty value under "x" gives true.
        Set<String> videoScenarios = playbackScenerioMap.keySet();
        for (String videoScenario : videoScenarios) {
            String posterUrl = playbackScenerioMap.get(videoScenario);
            if (mediaScenariosOfInterest.contains(videoScenario) && !TextUtils.isEmpty(posterUrl)) {
                return true;
            }
        }
        return false;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setCalendarEventId(String calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    public String getCalendarEventId() {
        return calendarEventId;
    }

    public String getKicker() {
        return kicker;
    }

    public void setKicker(String kicker) {
        this.kicker = kicker;
    }

    public String getGamePk() {
        return gamePk;
    }

    public void setGamePk(String gamePk) {
        this.gamePk = gamePk;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(headline);
        parcel.writeString(awayTeamId);
        parcel.writeString(homeTeamId);
        parcel.writeString(gameId);
        parcel.writeString(contentId);
        parcel.writeString(calendarEventId);
        parcel.writeString(kicker);
        parcel.writeString(gamePk);
        // Flattens the map into string entries so the constructor can copy them back key by key.
        Bundle bundle = new Bundle();
        for(String key: playbackScenerioMap.keySet()) {
            bundle.putString(key, playbackScenerioMap.get(key));
        }
        parcel.writeBundle(bundle);
    }
}
