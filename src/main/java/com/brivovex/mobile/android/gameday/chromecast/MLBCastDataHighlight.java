package com.brivovex.mobile.android.gameday.chromecast;

import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;

/**
 * Cast data of a single video (a highlight or another clip) rather than a game's feed: it has its own title and
 * thumbnails and no teams.
 */
public class MLBCastDataHighlight extends MLBCastData {

    /**
     * Kept here as well as in the base, because getTitle returns this field and nothing the base
     * works out.
     */
    private final String title;
    private final String thumbnailUrl;
    private final String largeThumbnailUrl;

    public MLBCastDataHighlight(Identity identity, String contentId, String title, String currentTime,
            boolean isHighlight, String thumbnailUrl, String largeThumbnailUrl, OverrideStrings overrideStrings,
            TeamHelper teamHelper) {
        // The base gets no team ids and no date, with the title in the station place. archive is
        // always true for this class.
        super(identity, contentId, null, null, title, null, true, overrideStrings, teamHelper);
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.largeThumbnailUrl = largeThumbnailUrl;
        // Both values are set after the base is built. A null currentTime makes getStartPosition
        // start at 0.
        setCurrentTime(currentTime);
        setHighlightContent(isHighlight);
    }

    /**
     * @param contentId the video's content id
     * @param title the video's title
     * @param currentTime where to start playing, in milliseconds
     * @param isHighlight whether the video is a highlight
     */
    public static MLBCastData getCastData(String contentId, String title, String currentTime, boolean isHighlight,
            String thumbnailUrl, String largeThumbnailUrl, FeatureManager featureManager,
            OverrideStrings overrideStrings, TeamHelper teamHelper) {
        return new MLBCastDataHighlight(featureManager.getIdentity(), contentId, title, currentTime, isHighlight,
                thumbnailUrl, largeThumbnailUrl, overrideStrings, teamHelper);
    }

    /**
     * The same for a video without thumbnails of its own.
     */
    public static MLBCastData getCastData(String contentId, String title, String currentTime, boolean isHighlight,
            FeatureManager featureManager, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        return getCastData(contentId, title, currentTime, isHighlight, null, null, featureManager, overrideStrings,
                teamHelper);
    }

    @Override
    public String getLockScreenImageUrl() {
        // An empty large thumbnail falls back to getThumbnailUrl, which itself falls back to the
        // base's URL.
        return !TextUtils.isEmpty(largeThumbnailUrl) ? largeThumbnailUrl : getThumbnailUrl();
    }

    @Override
    public String getSlateUrl() {
        // The slate is the same picture as the lock screen.
        return getLockScreenImageUrl();
    }

    @Override
    public String getSubTitle() {
        // Never null, so the cast metadata always gets a string.
        return "";
    }

    @Override
    public String getThumbnailUrl() {
        return !TextUtils.isEmpty(thumbnailUrl) ? thumbnailUrl : super.getThumbnailUrl();
    }

    @Override
    public String getTitle() {
        return title;
    }
}
