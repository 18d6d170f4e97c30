/*
 * Builds what the cast receiver needs from an MLBCastData and reads it back. getMediaInfo wraps
 * the title, subtitle, stream type and getCustomData into a MediaInfo. getCastData rebuilds an
 * MLBCastData from that custom data, choosing the highlight subclass by the is-highlight flag.
 * Every key getCastData reads is among those toJson writes, so a new key must be added on both
 * sides. proceedToCastIntent ties these together: it opens the cast controller screen with the
 * media and a start position from getStartPosition.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import android.content.Context;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.AtBatVideoFeed;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Casting to a Chromecast: whether it is enabled and supported, the custom data that carries an
 * {@link MLBCastData} to the receiver (and back), and handing a media to the cast controller screen.
 */
public class MLBCastHelper {

    private static final String TAG = MLBCastHelper.class.getSimpleName();

    /**
     * Supplies the signed-in identity that getCastData gives every cast data it rebuilds.
     */
    private final FeatureManager featureManager;

    public MLBCastHelper(FeatureManager featureManager, TeamHelper teamHelper) {
        this.featureManager = featureManager;
    }

    /**
     * @return whether the extras config turns casting on
     */
    public boolean isCastEnabled() {
        // Uses the application-wide context, not a caller's.
        return ExtrasHelper.isChromeCastEnabled(ContextProvider.getContext());
    }

    /**
     * @return whether the extras config turns casting of videos (not only games) on
     */
    public boolean isCastVodEnabled() {
        return ExtrasHelper.isChromeCastVODEnabled(ContextProvider.getContext());
    }

    /**
     * @return whether the device has the Google Play services casting needs
     */
    public boolean isCastSupported() {
        // Any result other than SUCCESS, including one the user could fix by updating Play
        // services, counts as unsupported.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ContextProvider.getContext())
                == ConnectionResult.SUCCESS;
    }

    /**
     * Reads cast data back from the custom data of a media (or of one of its feeds); without an identity of its
     * own it has the signed-in one.
     */
    public MLBCastData getCastData(JSONObject customData, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        MLBCastData data;
        // A missing content id reads as an empty string. A missing current time reads as null, and
        // getStartPosition turns both null and empty into 0.
        String contentId = customData.optString(MLBCastData.KEY_CONTENT_ID);
        String currentTime = customData.optString(MLBCastData.KEY_CURRENT_TIME, null);
        // Without the flag the data is read as a game feed.
        if (customData.optBoolean(MLBCastData.KEY_IS_HIGHLIGHT, false)) {
            data = new MLBCastDataHighlight(featureManager.getIdentity(), contentId, customData.optString(MLBCastData.KEY_TITLE), currentTime,
                    true, customData.optString(MLBCastData.KEY_THUMBNAIL_URL, null),
                    customData.optString(MLBCastData.KEY_LOCK_SCREEN_URL, null), overrideStrings, teamHelper);
        } else {
            // A missing feed type defaults to live, so only an explicit STREAM_TYPE_BUFFERED gives
            // archive = true.
            boolean archive = customData.optInt(MLBCastData.KEY_FEED_TYPE, MediaInfo.STREAM_TYPE_LIVE)
                    == MediaInfo.STREAM_TYPE_BUFFERED;
            data = new MLBCastData(featureManager.getIdentity(), contentId, customData.optString(MLBCastData.KEY_HOME_TEAM_ID),
                    customData.optString(MLBCastData.KEY_AWAY_TEAM_ID), customData.optString(MLBCastData.KEY_STATION),
                    customData.optString(MLBCastData.KEY_GAME_DATE), archive, overrideStrings, teamHelper);
            // The highlight branch sets its current time in its constructor; the game constructor
            // has no such argument, so it is set here.
            data.setCurrentTime(currentTime);
        }
        // Android's JSONObject drops a key that is put with a null value. So when toJson wrote a
        // null identity point, the key is absent here and the signed-in identity stays unchanged.
        if (customData.has(MLBCastData.KEY_IDENTITY_POINT)) {
            data.setIdentityPoint(customData.optString(MLBCastData.KEY_IDENTITY_POINT));
            data.setFingerprint(customData.optString(MLBCastData.KEY_FINGERPRINT));
        }
        // A missing perspective stays null instead of becoming an empty string.
        data.setPrespective(customData.optString(MLBCastData.KEY_PRESPECTIVE, null));
        return data;
    }

    /**
     * @return the custom data the receiver gets with the media: the cast data and its game's feeds
     */
    public JSONObject getCustomData(MLBCastData data) {
        // The top level is the cast data itself; the feeds array is added beside it.
        JSONObject customData = toJson(data);
        try {
            JSONArray feeds = new JSONArray();
            // A highlight has exactly one feed entry, a second copy of the same JSON as the top
            // level.
            if (data.isHighlightContent()) {
                feeds.put(toJson(data));
            } else {
                // Each entry carries the feed's own content id, station, perspective and image
                // resource, plus the game's teams, date and stream type. Current time, title and
                // identity are not repeated per feed.
                for (AtBatVideoFeed feed : data.getFeeds()) {
                    JSONObject feedData = new JSONObject();
                    feedData.put(MLBCastData.KEY_CONTENT_ID, feed.getContentId());
                    feedData.put(MLBCastData.KEY_STATION, feed.getStation());
                    feedData.put(MLBCastData.KEY_PRESPECTIVE, feed.getPerspective());
                    feedData.put(MLBCastData.KEY_IMAGE_RES_ID, feed.getResourceId());
                    feedData.put(MLBCastData.KEY_HOME_TEAM_ID, data.getHomeTeamId());
                    feedData.put(MLBCastData.KEY_AWAY_TEAM_ID, data.getAwayTeamId());
                    feedData.put(MLBCastData.KEY_GAME_DATE, data.getGameDate());
                    feedData.put(MLBCastData.KEY_FEED_TYPE, data.getStreamType());
                    feeds.put(feedData);
                }
            }
            // If a put fails, the feeds key is left out but the rest of the custom data is still
            // returned.
            customData.put(MLBCastData.KEY_FEEDS, feeds);
        } catch (JSONException e) {
            LogHelper.e(TAG, "Failed to add the feeds to the cast data", e);
        }
        return customData;
    }

    /**
     * @return the media to load on the receiver for the cast data
     */
    public MediaInfo getMediaInfo(MLBCastData data) {
        // The metadata type is MOVIE for highlights and games alike.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, data.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, data.getSubTitle());
        // The custom data is built afresh on each call, so it follows the cast data's current
        // state.
        return new MediaInfo.Builder(data.getContentId())
                .setContentType(MLBCastData.CONTENT_TYPE)
                .setStreamType(data.getStreamType())
                .setMetadata(metadata)
                .setCustomData(getCustomData(data))
                .build();
    }

    /**
     * Opens the cast controller screen, which starts the media on the receiver.
     *
     * @throws CastNotEnabledException if casting is off
     * @throws CastNotSupportedException if the device cannot cast
     */
    public void proceedToCastIntent(Context context, MLBCastData castData)
            throws CastNotEnabledException, CastNotSupportedException {
        // The cast manager comes from the application, set up with the injected metadata
        // populator.
        VideoCastManager castManager = GamedayApplication.getCastManager(context,
                DaggerInjector.getInstance().getComponent().getMlbMetaDataPopulator());
        // The final true asks the controller to start playing at once, from the computed position.
        castManager.startVideoCastControllerActivity(context, getMediaInfo(castData), getStartPosition(castData), true);
    }

    /**
     * @return where to start the media, in milliseconds: the cast data's current time, or the start for live media
     */
    static int getStartPosition(MLBCastData castData) {
        String currentTime = castData.getCurrentTime();
        // A null or empty current time, as on live media, starts at 0.
        if (TextUtils.isEmpty(currentTime)) {
            return 0;
        }
        try {
            // Fractions are cut off and negatives clamp to 0: "12345.9" gives 12345 and "-3" gives
            // 0. A value past the int range casts to Integer.MAX_VALUE.
            return Math.max(0, (int) Double.parseDouble(currentTime));
        } catch (NumberFormatException e) {
            LogHelper.w(TAG, "Invalid current time " + currentTime);
            // Text that is not a number, such as "abc", is logged and starts at 0.
            return 0;
        }
    }

    /**
     * Getters that return null leave their key out, because a null put drops the key. On a
     * JSONException the fields written so far are still returned.
     */
    private JSONObject toJson(MLBCastData data) {
        JSONObject json = new JSONObject();
        try {
            json.put(MLBCastData.KEY_CONTENT_ID, data.getContentId());
            json.put(MLBCastData.KEY_CURRENT_TIME, data.getCurrentTime());
            json.put(MLBCastData.KEY_HOME_TEAM_ID, data.getHomeTeamId());
            json.put(MLBCastData.KEY_AWAY_TEAM_ID, data.getAwayTeamId());
            json.put(MLBCastData.KEY_STATION, data.getStation());
            json.put(MLBCastData.KEY_GAME_DATE, data.getGameDate());
            json.put(MLBCastData.KEY_FEED_TYPE, data.getStreamType());
            json.put(MLBCastData.KEY_PRESPECTIVE, data.getPrespective());
            json.put(MLBCastData.KEY_IMAGE_RES_ID, data.getImageResourceId());
            json.put(MLBCastData.KEY_IS_HIGHLIGHT, data.isHighlightContent());
            json.put(MLBCastData.KEY_TITLE, data.getTitle());
            json.put(MLBCastData.KEY_SUB_TITLE, data.getSubTitle());
            json.put(MLBCastData.KEY_STUDIO, data.getStudio());
            json.put(MLBCastData.KEY_THUMBNAIL_URL, data.getThumbnailUrl());
            json.put(MLBCastData.KEY_LOCK_SCREEN_URL, data.getLockScreenImageUrl());
            // Only the slate URL goes through replaceImageSize; the thumbnail and lock-screen URLs
            // are written as they are.
            json.put(MLBCastData.KEY_SLATE_URL, MLBCastData.replaceImageSize(data.getSlateUrl()));
            json.put(MLBCastData.KEY_IDENTITY_POINT, data.getIdentityPoint());
            json.put(MLBCastData.KEY_FINGERPRINT, data.getFingerprint());
        } catch (JSONException e) {
            LogHelper.e(TAG, "Failed to write the cast data", e);
        }
        return json;
    }
}
