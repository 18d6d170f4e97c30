/*
 * Holds the data used when casting media: content id, team ids and models, station, game date,
 * identity values, playback position and the game's playable feeds. The static getCastData builds
 * an instance from a VideoFeed and the currently selected game. It also converts every playable
 * feed in the game's program guide into an AtBatVideoFeed with a team logo. The getters derive the
 * title, subtitle, image urls, logo and stream type from the stored fields. getImageResourceId
 * returns a logo only after setPrespective has stored a perspective name.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import android.os.Build;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.AtBatVideoFeed;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.MediaPerspective;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.google.android.gms.cast.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collection of data for casting media.
 *
 */
public class MLBCastData  implements Serializable {

    // Data Keys

    public static final String CONTENT_TYPE = "video/mp4";

    public static final String DEFAULT = "default";
    public static final String KEY_AWAY_TEAM_ID = "awayTeamId";
    public static final String KEY_CLOSED_CAPTION = "captions";
    public static final String KEY_CONTENT_ID = "contentID";
    public static final String KEY_CURRENT_TIME = "currentTime";
    public static final String KEY_FEEDS = "feeds";
    public static final String KEY_FEED_TYPE = "feedType";

    public static final String KEY_FINGERPRINT = "fprt";
    public static final String KEY_GAME_DATE = "gameDate";
    public static final String KEY_HOME_TEAM_ID = "homeTeamId";
    public static final String KEY_IDENTITY_POINT = "ipid";
    public static final String KEY_IMAGE_RES_ID = "imageResId";
    public static final String KEY_IS_HIGHLIGHT = "isHighlightContent";
    public static final String KEY_IS_MULTIANGLE = "isMultiAngleFeed";
    public static final String KEY_LOCK_SCREEN_URL = "lockScreenUrl";
    public static final String KEY_PRESPECTIVE = "feedPrespective";
    public static final String KEY_SLATE_URL = "slateUrl";
    public static final String KEY_STATION = "station";
    public static final String KEY_STUDIO = "studio";
    public static final String KEY_SUB_TITLE = "subTitle";
    public static final String KEY_THUMBNAIL_URL = "thumbnailUrl";
    public static final String KEY_TITLE = "title";
    // -----
    private String awayTeamId;
    private TeamModel awayTeamModel;
    private String contentId;
    private String currentTime;
    /**
     * Starts as an empty list, so getFeeds returns null only if setFeeds was given null.
     */
    private List<AtBatVideoFeed> feeds = new ArrayList<>();
    protected boolean highlightContent = false;
    private String homeTeamId;
    private TeamModel homeTeamModel;
    private boolean isArchiveFeed;
    /**
     * Compared against MediaPerspective enum names in getImageResourceId.
     */
    private String prespective;
    // station name for current media.
    protected String station;
    private String identityPoint;
    private String fingerprint;
    private String gameDate;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;

    public MLBCastData(Identity identity, String contentId, String homeTeamId, String awayTeamId, String station, String gameDate, boolean isArchiveFeed,
                       OverrideStrings overrideStrings, TeamHelper teamHelper) {
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
        // Without an identity, identityPoint and fingerprint stay null until their setters are
        // called.
        if(identity != null) {
            identityPoint = identity.getId();
            fingerprint = identity.getFingerprint();
        }

        this.contentId = contentId;

        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;

        // The team models are resolved once here, and the title, logo and image url getters
        // dereference them.
        homeTeamModel = teamHelper.getTeamModelByTeamId(homeTeamId);
        awayTeamModel = teamHelper.getTeamModelByTeamId(awayTeamId);

        this.station = station;
        this.gameDate = gameDate;
        this.isArchiveFeed = isArchiveFeed;
    }

    private static ArrayList<AtBatVideoFeed> createFeedList(List<VideoFeed> feeds, FeatureManager featureManager, OverrideStrings overrideStrings,
                                                            TeamHelper teamHelper) {
        ArrayList<AtBatVideoFeed> castFeeds = new ArrayList<>();
        
        // Logos come from the app's selected game rather than from the feeds, so every entry's
        // logo refers to that game's teams.
        GameFlags selectedGameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
        
        for (VideoFeed feed : feeds) {
            AtBatVideoFeed castFeed = new AtBatVideoFeed();
            castFeed.setContentId(feed.getContentId());
            castFeed.setCalendarEventId(feed.getCalendarEventId());
            castFeed.setStation(feed.getStation());
            // Feeds that carry an enhanced-game feature context show the enhanced title in place
            // of their station.
            if (feed.hasFeatureContextInArray(featureManager.getEnhancedGameFeatureContexts())) {
                castFeed.setStation(overrideStrings.getString(R.string.enhanced_title));                
            }
            else {
                castFeed.setStation(feed.getStation());
            }
            // Media state and perspective are stored as enum names, not as enum values.
            castFeed.setMediaState(feed.getMediaState().name());
            final MediaPerspective perspective = feed.getPerspective();
            castFeed.setPerspective(feed.getPerspective().name());
            int imageRes = 0;
            // Only the AWAY and HOME perspectives map to a team logo. Any other perspective, or a
            // team whose logo lookup returns 0, gets the default logo.
            if(perspective == MediaPerspective.AWAY)
                imageRes = ImageHelper.getTeamLogoMediumRes(selectedGameFlags.getAwayTeamSportsCode(), selectedGameFlags.getAwayTeamFileCode());
            else if(perspective == MediaPerspective.HOME)
                imageRes = ImageHelper.getTeamLogoMediumRes(selectedGameFlags.getHomeTeamSportsCode(), selectedGameFlags.getHomeTeamFileCode());
            if(imageRes == 0)
                imageRes = R.drawable.logo_default_medium;
            castFeed.setResourceId(imageRes);
            castFeeds.add(castFeed);
        }

        return castFeeds;
    }
    /**
     * Get MLBCastData from a VideoFeed object
     *
     * @param feed selected VideoFeed object
     * @param currentTime playback position, replaced by "-1" for non-archive feeds
     * @param featureManager FeatureManager instance for information
     * @param overrideStrings string overrides
     * @return cast data for the selected game and feed
     */
    public static MLBCastData getCastData(VideoFeed feed, String currentTime, FeatureManager featureManager, OverrideStrings overrideStrings,
                                          TeamHelper teamHelper) {
        Identity identity = featureManager.getIdentity();
        GameFlags gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
        final String homeTeamId = gameFlags.getHomeTeamId();
        final String awayTeamId = gameFlags.getAwayTeamId();
        // The date is formatted as weekday, month and day, and getSubTitle later returns it.
        final String gameDate = gameFlags.getDisplayStartTime("EEE, MMM d");
        MLBCastData data = new MLBCastData(identity, feed.getContentId(), homeTeamId, awayTeamId, feed.getStation(), gameDate, feed.isArchive(),
                overrideStrings, teamHelper);

        // Non-archive feeds always carry "-1" as the position, whatever the caller passed, while
        // archive feeds keep the given time.
        if (!feed.isArchive()) {
            currentTime = "-1";
        }

        data.setCurrentTime(currentTime);
        // The feeds list covers all playable feeds of the selected game, not just the one being
        // cast.
        data.setFeeds(createFeedList(gameFlags.getElectronicProgramGuide().getAllPlayableFeeds(), featureManager, overrideStrings, teamHelper));
        return data;
    }

    public static final String replaceImageSize(String value) {
        // Replaces the $image_size$ token, as found in getSlateUrl's result, with the recap
        // thumbnail size string resource, read through ContextProvider's context.
        return value.replace("$image_size$", ContextProvider.getContext().getString(R.string.recap_thumbnail_size));
    }

    /* Away team id */
    public String getAwayTeamId() {
        return awayTeamId;
    }
    /* Asset content ID */
    public String getContentId() {
        return contentId;
    }

    public String getCurrentTime() {
        // A null or empty time reads as "-1", the same marker getCastData sets for non-archive
        // feeds.
        if (TextUtils.isEmpty(currentTime)) {
            return "-1";
        }
        return currentTime;
    }

    public List<AtBatVideoFeed> getFeeds() {
        return this.feeds;
    }

    /* String representation of the fingerprint for user */
    public String getFingerprint() {
        return fingerprint;
    }

    public String getGameDate() {
        return gameDate;
    }

    /*Home team id */
    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getIdentityPoint() { return identityPoint; }

    /**
     * @return team logo resource identifier for the current perspective.
     */
    public int getImageResourceId() {
        int retVal = 0;
        // prespective must equal the enum name exactly, since the comparison is case-sensitive. A
        // null or any other value returns 0.
        if (MediaPerspective.HOME.name().equals(prespective)) {
            // HONEYCOMB and newer use the medium logo, and older versions use the small white one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                retVal = ImageHelper.getTeamLogoMediumRes(homeTeamModel._sportsCode, homeTeamModel._clubId);
            }
            else {
                retVal = ImageHelper.getTeamLogoWhiteSmallRes(homeTeamModel._sportsCode, homeTeamModel._clubId);
            }
        }
        else if (MediaPerspective.AWAY.name().equals(prespective)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                retVal = ImageHelper.getTeamLogoMediumRes(awayTeamModel._sportsCode, awayTeamModel._clubId);
            }
            else {
                retVal = ImageHelper.getTeamLogoWhiteSmallRes(awayTeamModel._sportsCode, awayTeamModel._clubId);
            }
        }
        return retVal;
    }

    /**
     * @return URL for high resolution media thumbnail images.
     */
    public String getLockScreenImageUrl() {
        final String team1 = this.awayTeamId;
        final String team2 = this.awayTeamId;
        // Falls back to DEFAULT for an invalid home team. For example, away A and home H give
        // A/A_v_H, while an invalid home team gives A/A_v_default.
        final String team3 = homeTeamModel.isValidTeam() ? this.homeTeamId : DEFAULT;
        return String.format("http://media.example/images/devices/recapThumbs/400x400/%s/%s_v_%s.png", team1, team2, team3);
    }

    public String getPrespective() {
        return prespective;
    }
    /**
     * @return URL for high resolution media thumbnail images.
     */
    public String getSlateUrl() {
        final String team1 = this.awayTeamId;
        final String team2 = this.awayTeamId;
        final String team3 = homeTeamModel.isValidTeam() ? this.homeTeamId : DEFAULT;
        // The result still contains the $image_size$ token, which replaceImageSize fills in.
        return String.format("http://media.example/images/devices/recapThumbs/$image_size$/%s/%s_v_%s.jpg", team1, team2, team3);
    }
    // station name for current media
    /* Name of the station */
    public String getStation() {
        return station;
    }

    /**
     * @return The desired cast stream type
     */
    public int getStreamType() {
        // Archive feeds are cast as buffered streams, and all others as live.
        final int type = isArchiveFeed ? MediaInfo.STREAM_TYPE_BUFFERED : MediaInfo.STREAM_TYPE_LIVE;
        return type;
    }

    /**
     * @return name of the studio
     */
    public String getStudio() {
        return KEY_STUDIO;
    }

    public String getSubTitle() {
        return gameDate;
    }
    /**
     * @return URL for thumbnail images.
     */
    public String getThumbnailUrl() {
        final String team1 = this.awayTeamId;
        final String team2 = this.awayTeamId;
        // Same team fallback as the lock screen url, with a smaller size in the path.
        final String team3 = homeTeamModel.isValidTeam() ? this.homeTeamId : DEFAULT;
        return String.format("http://media.example/images/devices/recapThumbs/200x200/%s/%s_v_%s.jpg", team1, team2, team3);
    }

    /**
     * @return title string for the specified metadata.
     */
    public String getTitle() {
        // Reads both team models' short names. For example, away AWY, home HOM and station S give
        // "AWY @ HOM : S".
        return awayTeamModel._teamShortname + " @ " + homeTeamModel._teamShortname + " : " + station;
    }
    /**
     * @return true if content is a highlight
     */
    public boolean isHighlightContent() {
        return highlightContent;
    }

    public void setArchiveFeed(boolean isArchiveFeed) {
        this.isArchiveFeed = isArchiveFeed;
    }

    public void setCurrentTime(String time) {
        // The value is stored as given, and getCurrentTime maps an empty value to "-1".
        currentTime = time;
    }

    public void setFeeds(List<AtBatVideoFeed> feeds) {
        this.feeds = feeds;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHighlightContent(boolean isHighlight) {
        this.highlightContent = isHighlight;
    }

    public void setIdentityPoint(String identityPoint) {
        this.identityPoint = identityPoint;
    }

    public void setPrespective(String perspective) {
        this.prespective = perspective;
    }

}
