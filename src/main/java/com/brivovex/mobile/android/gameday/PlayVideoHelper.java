package com.brivovex.mobile.android.gameday;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity.EmbeddedWebViewIntentBuilder;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvTransitionActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;

/**
 * Starts the playback of a game's MLB.TV video or live look-in, through the MLB.TV transition screen that checks
 * the user's access first.
 */
public class PlayVideoHelper {
    private static final String TAG = "PlayVideoHelper";

    /**
     * Plays the game's live look-in.
     *
     * @return false if the game has no live look-in playable on MLB.TV
     */
    public static boolean playLiveLookin(Activity activity, GameFlags gameFlags) {
        LiveLookinFeed liveLookinFeed = gameFlags.getLiveLookinFeed();
        // The look-in must have media playable in the MLB.TV playbacks of this device. A missing
        // feed and an unplayable one are both logged and give false.
        if (liveLookinFeed == null || !liveLookinFeed.hasPlayableMedia(PlaybackScenario.getPlaybacksForMLBTV(activity))) {
            LogHelper.d(TAG, "no playable live look-in for game " + gameFlags.getGameId());
            return false;
        }

        // The game is stored as the selected one before the transition screen starts. The MLB.TV
        // path below does the same.
        GamedayApplication.getInstance().setSelectedGame(gameFlags.getGame());
        TransitionData transitionData = new TransitionData()
                .setElectronicProgramGuide(gameFlags.getElectronicProgramGuide())
                .setSelectedLiveLookinFeed(liveLookinFeed)
                .setHomeTeamId(gameFlags.getHomeTeamId())
                .setAwayTeamId(gameFlags.getAwayTeamId());
        activity.startActivity(MlbTvTransitionActivity.newIntent(activity, transitionData));
        return true;
    }

    /**
     * Plays the game on MLB.TV, on the first of its playable feeds.
     *
     * @param isFlowFromActionMenu true if the user asked for the game from an action menu
     * @return false if the game has no playable feed
     */
    public static boolean playMLBTVGame(Context context, GameFlags gameFlags, boolean isFlowFromActionMenu,
                                        FeatureManager featureManager) {
        ElectronicProgramGuide epg = gameFlags.getElectronicProgramGuide();
        // A game without a program guide counts as having no feed.
        List<VideoFeed> feeds = epg != null ? epg.getFeedsForSpinner(false) : null;
        if (feeds == null || feeds.isEmpty()) {
            LogHelper.d(TAG, "no playable feed for game " + gameFlags.getGameId());
            return false;
        }

        // The first feed in the guide's list is the one played.
        VideoFeed videoFeed = feeds.get(0);
        GamedayApplication.getInstance().setSelectedGame(gameFlags.getGame());
        TransitionData transitionData = new TransitionData()
                .setIsFlowFromActionMenu(isFlowFromActionMenu)
                .setSelectedFeed(videoFeed)
                .setBroadcasterAuthFlag(gameFlags.getAuthRequired())
                .setElectronicProgramGuide(epg)
                .setFreeGame(epg.hasFreeGameFeed(featureManager))
                .setEnhancedGame(epg.hasEnhancedFeed(featureManager))
                .setHomeTeamId(gameFlags.getHomeTeamId())
                .setAwayTeamId(gameFlags.getAwayTeamId())
                .setMultiAngleFeed(videoFeed.isMultiAngle());
        context.startActivity(MlbTvTransitionActivity.newIntent(context, transitionData));
        return true;
    }

    /**
     * Plays the game on MLB.TV, else its live look-in.
     */
    public static void playVideoForGameFlags(Activity activity, GameFlags gameFlags, FeatureManager featureManager) {
        // The live look-in is tried only when no MLB.TV feed is playable. Its result is ignored,
        // so if neither exists nothing starts; each attempt only logs.
        if (!playMLBTVGame(activity, gameFlags, false, featureManager)) {
            playLiveLookin(activity, gameFlags);
        }
    }

    /**
     * Opens the page in the app's web view, under the title.
     */
    public static void loadIntentForWebViews(Activity activity, String url, String title) {
        // A null or empty url is logged and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            LogHelper.w(TAG, "no url to load for " + title);
            return;
        }
        activity.startActivity(new EmbeddedWebViewIntentBuilder(url).setTitle(title).setUpEnabled(true).build(activity));
    }
}
