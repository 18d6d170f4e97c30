/*
 * Holds one video feed of a game, read from a JSON object or from a Parcel and written back to a
 * Parcel, with getters and setters over its fields. The two Parcel paths must read and write the
 * same fields in the same order, and mlbTvVideo is set only through its setter and is not carried
 * through a Parcel. Feeds sort single-angle first, then by perspective priority. The playback
 * scenarios are kept as a set from which getScenario picks one.
 */
package com.brivovex.mobile.android.gameday.gameday;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class VideoFeed implements Parcelable, Comparable<VideoFeed> {
    //KEYS FOR PARSING
    private static final String KEY_CONTENTID = "content_id";
    private static final String KEY_EVENTID = "calendar_event_id";
    private static final String KEY_FEATURE_CONTEXT = "feature_context";
    private static final String KEY_MEDIASTATE = "media_state";
    private static final String KEY_PERSPECTIVE = "perspective";
    private static final String KEY_PLAYBACKSCENARIO = "playback_scenario";
    private static final String KEY_STATION = "station";
    /**
     * The media type of a game's feeds in the media framework.
     */
    public static final String MEDIA_TYPE_GAME = "LIVE_EVENT_COVERAGE";
    private String calendarEventId;
    private String contentId;
    private String featureContext;
    private MediaState mediaState;
    private boolean multiAngle;
    private MediaPerspective perspective;
    /**
     * Playback scenarios of the feed. The JSON constructor puts exactly one entry in it, an empty
     * string when the key is absent, which getScenario then skips.
     */
    private Set<String> playbackScenerioSet;
    private String station;
    private MlbTvVideo mlbTvVideo;

    /**
     * Leaves perspective and mediaState null, so both must be set before writeToParcel, which
     * calls name() on each of them.
     */
    public VideoFeed() {
        playbackScenerioSet = new HashSet<>();
    }

    public VideoFeed(JSONObject object) {
        this(object, false);
    }

    /**
     * Missing keys read as empty strings, so the ids and station are never null after this
     * constructor. Perspective and media state are parsed from the raw text by their own
     * fromString methods.
     */
    public VideoFeed(JSONObject object, boolean isMultiAngle) {
        perspective = MediaPerspective.fromString(object.optString(KEY_PERSPECTIVE, ""));
        station = object.optString(KEY_STATION, "");
        calendarEventId = object.optString(KEY_EVENTID, "");
        contentId = object.optString(KEY_CONTENTID, "");
        mediaState = MediaState.fromString(object.optString(KEY_MEDIASTATE, ""));
        playbackScenerioSet = new HashSet<>();
        playbackScenerioSet.add(object.optString(KEY_PLAYBACKSCENARIO, ""));
        featureContext = object.optString(KEY_FEATURE_CONTEXT);
        multiAngle = isMultiAngle;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and reordering either side
     * would shift every later value. The two enums come back by name through valueOf, and a null
     * string list becomes an empty set.
     */
    protected VideoFeed(Parcel in) {
        perspective = MediaPerspective.valueOf(in.readString());
        station = in.readString();
        calendarEventId = in.readString();
        contentId = in.readString();
        mediaState = MediaState.valueOf(in.readString());
        ArrayList<String> list = in.createStringArrayList();
        if (list != null) {
            playbackScenerioSet = new HashSet<>(list);
        } else {
            playbackScenerioSet = new HashSet<>();
        }
        featureContext = in.readString();
        multiAngle = in.readInt() == 1;
    }

    /**
     * Multi-angle feeds order after single-angle ones; otherwise feeds are
     * ordered by perspective priority.
     */
    @Override
    public int compareTo(VideoFeed another) {
        // A null argument compares as equal rather than throwing.
        if (another == null) {
            return 0;
        }

        if (isMultiAngle() && !another.isMultiAngle()) {
            return 1;
        }

        if (!isMultiAngle() && another.isMultiAngle()) {
            return -1;
        }

        // When both feeds are of the same angle kind, the lower priority number sorts first. For
        // example, priorities 1 and 3 give -2, so this feed comes before the other.
        return getPerspective().getPriority() - another.getPerspective().getPriority();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCalendarEventId() {
        return calendarEventId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getFeatureContext() {
        return featureContext;
    }

    /**
     * @return the id the media framework knows the feed's game by: its calendar event, else its content
     */
    public String getGameOrMediaId() {
        // Falls back to contentId when the calendar event id is null or empty.
        return !TextUtils.isEmpty(calendarEventId) ? calendarEventId : contentId;
    }

    public String getMediaType() {
        return MEDIA_TYPE_GAME;
    }

    public MediaState getMediaState() {
        return mediaState;
    }

    public MlbTvVideo getMlbTvVideo() {
        return mlbTvVideo;
    }

    public MediaPerspective getPerspective() {
        return perspective;
    }

    public Set<String> getPlaybackScenerioSet() {
        return playbackScenerioSet;
    }

    /**
     * @return the feed's playback scenario, the first by name if it has several; null if it has none
     */
    public String getScenario() {
        // Drops empty entries and lets the TreeSet order the rest by natural string order. For
        // example, {"", "b", "a"} yields "a", and {""} yields null.
        final TreeSet<String> scenarios = new TreeSet<>();
        for (String scenario : playbackScenerioSet) {
            if (!TextUtils.isEmpty(scenario)) {
                scenarios.add(scenario);
            }
        }
        return scenarios.isEmpty() ? null : scenarios.first();
    }

    public String getStation() {
        return station;
    }

    public boolean hasFeatureContextInArray(String[] contextList) {
        // Compares the feed's context with each entry by exact, case-sensitive equals, and a null
        // entry never matches. A null array or an empty context returns false without looping.
        if (contextList == null || TextUtils.isEmpty(featureContext)) {
            return false;
        }
        for (int i = 0; i < contextList.length; i++) {
            if (featureContext.equals(contextList[i])) {
                LogHelper.d("Test", featureContext + "::" + contextList[i]);
                return true;
            }
        }
        return false;
    }

    public boolean isArchive() {
        if (MediaState.MEDIA_ARCHIVE == mediaState) {
            return true;
        }
        return false;
    }

    /**
     * @return whether the feed is played as the four-angle (4X) stream: the multi-angle feeds are
     */
    public boolean isIn4X() {
        return multiAngle;
    }

    public boolean isMultiAngle() {
        return multiAngle;
    }

    public void setCalendarEventId(String calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFeatureContext(String featureContext) {
        this.featureContext = featureContext;
    }

    public void setMediaState(MediaState mediaState) {
        this.mediaState = mediaState;
    }

    /**
     * @param mlbTvVideo the game of the MLB.TV list the feed is listed under
     */
    public void setMlbTvVideo(MlbTvVideo mlbTvVideo) {
        this.mlbTvVideo = mlbTvVideo;
    }

    public void setMultiAngle(boolean multiAngle) {
        this.multiAngle = multiAngle;
    }

    public void setPerspective(MediaPerspective perspective) {
        this.perspective = perspective;
    }

    public void setPlaybackScenerioSet(Set<String> playbackScenerioSet) {
        this.playbackScenerioSet = playbackScenerioSet;
    }

    public void setStation(String station) {
        this.station = station;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both perspective and mediaState must be non-null here, since name() is called on each.
        // The scenario set is copied into a list because Parcel writes string lists, and
        // mlbTvVideo is not written.
        dest.writeString(perspective.name());
        dest.writeString(station);
        dest.writeString(calendarEventId);
        dest.writeString(contentId);
        dest.writeString(mediaState.name());
        dest.writeStringList(new ArrayList<>(playbackScenerioSet));
        dest.writeString(featureContext);
        dest.writeInt(multiAngle ? 1 : 0);
    }

    public static final Creator<VideoFeed> CREATOR = new Creator<VideoFeed>() {
        @Override
        public VideoFeed createFromParcel(Parcel in) {
            return new VideoFeed(in);
        }

        @Override
        public VideoFeed[] newArray(int size) {
            return new VideoFeed[size];
        }
    };
}
