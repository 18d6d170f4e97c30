package com.brivovex.mobile.android.gameday.videos;

import android.app.Activity;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

/**
 * Plays one highlight in the app's video player, at the app's VOD playback scenario.
 */
public class VideoPlaybackModule {
    private static final String TAG = VideoPlaybackModule.class.getSimpleName();

    /**
     * Static, so it applies to every instance and stays set for all later highlights until it is
     * changed again.
     */
    private static boolean suppressFlurryEvents;

    private final HighlightModel highlight;

    public VideoPlaybackModule(HighlightModel highlight) {
        this.highlight = highlight;
    }

    /**
     * @param suppress true to play highlights without tracking the views (the caller tracks them itself)
     */
    public static void setSuppressFlurryEvents(boolean suppress) {
        suppressFlurryEvents = suppress;
    }

    /**
     * @return the highlight's URL for the app's VOD playback scenario, else any URL it has, else null
     */
    public String getPlaybackUrl() {
        Map<String, String> urls = highlight.getMediaUrlMap();
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        // An empty entry for the app's scenario falls through to the other URLs.
        String url = urls.get(GamedayApplication.getInstance().getVODPlaybackScenario(false));
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // The fallback follows the map's iteration order. For the HashMap the parser builds, that
        // order is not defined.
        for (String other : urls.values()) {
            if (!TextUtils.isEmpty(other)) {
                return other;
            }
        }
        return null;
    }

    /**
     * @param searchTerm the search the highlight was found with, or null
     */
    public void playHighlight(Activity activity, String searchTerm) {
        String url = getPlaybackUrl();
        // Without a URL, nothing is tracked and no player is started.
        if (TextUtils.isEmpty(url)) {
            LogHelper.w(TAG, "no playback url for highlight " + highlight.getId());
            return;
        }

        if (!suppressFlurryEvents) {
            // A view is tracked only once a URL has been found, and before the player starts.
            AdobeTracker.getInstance().trackGameVideoView(highlight.getId(), null, highlight.getGameId(), searchTerm);
        }
        activity.startActivity(AtBatVideoPlayerActivity.createIntentForAdHoVideoPlayer(activity, highlight.getHeadline(),
                highlight.getId(), url));
    }
}
