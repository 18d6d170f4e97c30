/*
 * Plays an MLBTV stream in a fullscreen controller and keeps the current video model and verified
 * media response in sync as feeds change. onActivityCreated reads both from the arguments written
 * by newInstance, turns the program guide's feeds into controller feeds with team logos, then
 * builds the controls, whose live or archive mode comes from the first feed. A successful feed
 * request stores the new feed, response and media url in the model and restarts streaming from it;
 * a failed one stops playback, opens the error screen and tells the listener. Casting sends the
 * selected feed and current position to the cast helper.
 */
package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.MlbTvFeedbackActivity;
import com.brivovex.mobile.android.gameday.activities.TvMediaActivity;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastData;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.dagger.components.videos.DaggerAtBatVideoPlayerComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.AtBatVideoPlayerModule;
import com.brivovex.mobile.android.gameday.data.AtBatVideoFeed;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.MediaPerspective;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.VideoHelper;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoPlayerModel;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;
import com.brivovex.mobile.android.lib.media.util.StreamingConfiguration;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView;
import com.brivovex.mobile.android.uicomponents.controller.VideoFeed;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Video Player fragment that plays MLBTV streams in fullscreen <BR>
 * Reports to the parent Activity, e.g. onVideoStopped().
 * <P>
 * Extends {@link AtBatVideoPlayerFragment}
 */
public class MLBTvVideoPlayerFragment extends AtBatVideoPlayerFragment {
    private static final String TAG = MLBTvVideoPlayerFragment.class.getSimpleName();

    /**
     * Key used for looking up videoplayermodel from bundle
     * */
    private static final String BUNDLE_KEY_VIDEO_PLAYER_MODEL = "videoPlayerModel";
    /**
     * Key used for looking up userverifiedMediaResponse model from bundle
     * */
    private static final String BUNDLE_KEY_USER_MEDIA_RESPONSE = "userVerifiedMediaResponse";

    /**
     * The injected helpers are read by createFeedList, the cast controller bundle and
     * showVideoInCast, so injection has to finish before onActivityCreated runs.
     */
    @Inject
    OverrideStrings overrideStrings;

    @Inject
    TeamHelper teamHelper;

    @Inject
    MLBCastHelper mlbCastHelper;

    @Inject
    FeatureManager featureManager;

    /**
     * Set in onActivityCreated from whether the program guide has an enhanced or a free game feed.
     */
    boolean isEnhancedGame = false;
    boolean isFreeGame = false;

    /**
     * Replaced on every successful MLBTV request, and passed to the Conviva binding together with
     * the model's media url.
     */
    @Nullable
    private UserVerifiedMediaResponse currentlyPlayingMediaResponse;
    @Nullable
    private AtBatVideoPlayerModel currentlyPlayingVideoModel;

    /**
     * Set as a side effect of createFeedList, from the game currently selected in the application.
     */
    private String gameId;

    /**
     * Built once in onActivityCreated before the controls, which read its first entry to choose
     * live or archive mode.
     */
    private ArrayList<VideoFeed> feedList;

    /**
     * Constructor for this fragment
     * */
    public MLBTvVideoPlayerFragment() {
    }

    /**
     * builds the {@link VideoFeed} object and attaches them to a list which can be given to video controller to eventually
     * address feed handling.
     * Adds icons as well
     *
     * */

    @NonNull
    private ArrayList<VideoFeed> createFeedList(@NonNull List<com.brivovex.mobile.android.gameday.gameday.VideoFeed> videoFeeds) {

        // Output keeps the input order and has one entry per input feed, so an empty input gives
        // an empty list.
        ArrayList<VideoFeed> listToReturn = new ArrayList<>();

        // Game flags give the game id and the home and away team codes used for logos.
        GameFlags gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
        gameId = gameFlags.getGameId();

        for (com.brivovex.mobile.android.gameday.gameday.VideoFeed feed : videoFeeds) {
            //convert the videofeed object and add to list to return
            AtBatVideoFeed atBatVideoFeed = new AtBatVideoFeed();
            atBatVideoFeed.setContentId(feed.getContentId());
            atBatVideoFeed.setCalendarEventId(feed.getCalendarEventId());
            // Feeds with an enhanced game feature context are labeled with the enhanced feed
            // string instead of their own station name.
            if (feed.hasFeatureContextInArray(featureManager.getEnhancedGameFeatureContexts())) {
                atBatVideoFeed.setStation(overrideStrings.getString(R.string.enhanced_feed));
            } else {
                atBatVideoFeed.setStation(feed.getStation());
            }
            atBatVideoFeed.setMediaState(feed.getMediaState().name());
            MediaPerspective perspective = feed.getPerspective();
            atBatVideoFeed.setPerspective(feed.getPerspective().name());

            // setup resource ID for team logo
            int tempResourceId;

            // Logo choice: AWAY uses the away team logo, HOME the home team logo, any other
            // perspective the default icon.
            if (perspective == MediaPerspective.AWAY) {
                tempResourceId = ImageHelper.getTeamLogoMediumRes(gameFlags.getAwayTeamSportsCode(), gameFlags.getAwayTeamFileCode());
            } else if (perspective == MediaPerspective.HOME) {
                tempResourceId = ImageHelper.getTeamLogoMediumRes(gameFlags.getHomeTeamSportsCode(), gameFlags.getHomeTeamFileCode());
            } else {
                tempResourceId = R.drawable.ic_mlb_fav_default;
            }
            // Multi-angle feeds always get the default icon, even when a team perspective found a
            // logo.
            if (feed.isMultiAngle()) {
                tempResourceId = R.drawable.ic_mlb_fav_default;
            }

            // check for a missing logo, set to a default icon
            if (tempResourceId == 0) {
                tempResourceId = R.drawable.ic_mlb_fav_default;
            }

            atBatVideoFeed.setResourceId(tempResourceId);
            listToReturn.add(atBatVideoFeed);
        }

        return listToReturn;
    }

    /**
     * Constructs a new instance of this fragment after pushing the given
     * {@link AtBatVideoPlayerModel} and {@link UserVerifiedMediaResponse} into bundle
     */
    public static MLBTvVideoPlayerFragment newInstance(@NonNull AtBatVideoPlayerModel atBatVideoPlayerModel,
                                                       @NonNull UserVerifiedMediaResponse userVerifiedMediaResponse) {

        // Both models go into the arguments bundle so onActivityCreated can read them back when
        // the fragment is created again.
        MLBTvVideoPlayerFragment mlbTvVideoPlayerFragment = new MLBTvVideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_VIDEO_PLAYER_MODEL, atBatVideoPlayerModel);
        bundle.putParcelable(BUNDLE_KEY_USER_MEDIA_RESPONSE, userVerifiedMediaResponse);
        mlbTvVideoPlayerFragment.setArguments(bundle);

        return mlbTvVideoPlayerFragment;
    }

    /**
     * Only graylisted devices are prompted, and only while the saved "do not show again" flag is
     * false; a missing preference counts as false.
     */
    private void promptForPlaybackRating() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        //
        // If the device is graylisted, prompt it for playback rating.
        //
        if (StreamingConfiguration.isGraylistedDevice(getContext())) {
            // Only prompt for rating if "DO NOT SHOW AGAIN" is not checked.
            boolean doNotShowAgain = sharedPref.getBoolean("mlbTvFeedback_doNotShowAgain_2016_nexplayer", false);
            if (!doNotShowAgain) {
                showFeedbackDialog();
            }
        }
    }

    private void showFeedbackDialog() {

        Intent intent = new Intent(getContext(), MlbTvFeedbackActivity.class);
        // REORDER_TO_FRONT brings an existing feedback activity to the front instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Restarts streaming with the media url of the current model
     */
    private void switchStreams() {

        // Reads the url from the model, so callers must store the new url in
        // currentlyPlayingVideoModel first, as onMLBTvRequestSuccess does.
        startStreaming(currentlyPlayingVideoModel.getMediaUrl());
    }

    @Override
    protected void beginPlayback() {
        startStreaming(currentlyPlayingVideoModel.getMediaUrl());
    }

    @Override
    protected void bindConvivaSession() {
        // Conviva is told the stream is live exactly when the model is not an archive.
        boolean isLive = !currentlyPlayingVideoModel.isArchive();
        convivaManager.bindMlbTvPlayer(mediaPlayer, currentlyPlayingMediaResponse,
                currentlyPlayingVideoModel.getMediaUrl(), isLive);
    }

    @Override
    protected void initializeVideoControls() {
        videoControllerView.getChromecastButton().setVisibility(castVisibility);
        videoControllerView.setVisibility(View.INVISIBLE);
        // The controller's cast bundle is built when requested, so it uses the feed selected at
        // that moment and the player position at that time.
        atBatVideoController = new AtBatVideoController(this) {
            @Override
            public Bundle getMediaControllerSRA() {
                // Concatenating with an empty string turns the position into its decimal string
                // form for the cast data.
                String currentTime = "" + getCurrentPosition();
                LogHelper.d(TAG, "ccl_currentTime:" + currentTime);
                Bundle bundle = new Bundle();
                bundle.putSerializable(CHROMECAST_MEDIA_CONTROLLER, MLBCastData.getCastData(
                        currentlyPlayingVideoModel.getSelectedFeed(), currentTime, featureManager, overrideStrings, teamHelper));
                return bundle;
            }
        };
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        videoControllerView.setController(atBatVideoController);
        videoControllerView.onPlay();
        videoControllerView.setVisibility(View.INVISIBLE);
        videoControllerView.requestFocus();
        videoControllerView.onCC(VideoHelper.getCaptionSettingValue());
        videoFrameLayout.addView(videoControllerView, params);
        VideoFeed selectedFeed = null;
        // With a null or empty feed list there is no selected feed and the mode falls back to
        // LIVE.
        if (feedList != null && !feedList.isEmpty()) {
            selectedFeed = feedList.get(0);
        }
        // Only the first feed decides the mode: ARCHIVE if it is an archive feed, LIVE otherwise.
        videoControllerView.setVideoType(selectedFeed != null && selectedFeed.isArchive() ?
                VideoControllerView.VideoType.ARCHIVE : VideoControllerView.VideoType.LIVE);
        videoControllerView.onPlay();
    }

    @Override
    public void injectDaggerMembers() {
        DaggerAtBatVideoPlayerComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .atBatVideoPlayerModule(new AtBatVideoPlayerModule(this))
                .build().inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Both parcelables come from newInstance; the code below dereferences the model, so it has
        // to be present.
        currentlyPlayingVideoModel = bundle.getParcelable(BUNDLE_KEY_VIDEO_PLAYER_MODEL);
        currentlyPlayingMediaResponse = bundle.getParcelable(BUNDLE_KEY_USER_MEDIA_RESPONSE);

        isEnhancedGame = currentlyPlayingVideoModel.getElectronicProgramGuide().hasEnhancedFeed(featureManager);
        isFreeGame = currentlyPlayingVideoModel.getElectronicProgramGuide().hasFreeGameFeed(featureManager);
        // Whether the selected feed is multi-angle decides which program guide feeds are offered
        // in the spinner.
        boolean multiAngle = currentlyPlayingVideoModel.getSelectedFeed().isMultiAngle();
        List<com.brivovex.mobile.android.gameday.gameday.VideoFeed> feedsFromEPG = currentlyPlayingVideoModel.getElectronicProgramGuide().getFeedsForSpinner(multiAngle);
        // The feed list must exist before initializeVideoControls, which reads it to pick live or
        // archive mode.
        feedList = createFeedList(feedsFromEPG);

        initializeVideoControls();
        // Any cast setup exception is caught and logged, so a cast failure does not stop the
        // fragment from finishing setup.
        try {
            initializeCast();
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to initialize case");
        }
    }

    /**
     * NOT USED FOR MLBTV
     */
    @Override
    public void onMLBNRequestError(@NonNull Throwable error) {
        //do nothing
    }

    /**
     * NOT USED FOR MLBTV
     */
    @Override
    public void onMLBNRequestSuccess(@NonNull MLBNMFResponseData mlbnmfResponseData) {
        //do nothing
    }

    /**
     * Resumes the success from MLBTV and starts the stream to the returned media url
     */
    @Override
    public void onMLBTvRequestSuccess(@NonNull UserVerifiedMediaResponse userVerifiedMediaResponse,
            com.brivovex.mobile.android.gameday.gameday.VideoFeed selectedFeed) {
        // The model and response are updated before switchStreams, which streams the model's url,
        // and before the Conviva binding reads the new response.
        currentlyPlayingVideoModel.setSelectedFeed(selectedFeed);
        currentlyPlayingMediaResponse = userVerifiedMediaResponse;
        // The playable url comes from the media item nested in the verified event's content.
        String url = userVerifiedMediaResponse.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getUrl();
        currentlyPlayingVideoModel.setMediaUrl(url);
        // Shows the loading container while the stream restarts with the new url.
        videoLoadingContainer.setVisibility(View.VISIBLE);
        switchStreams();
    }

    /**
     * Handles MLBTV error: stops playback and shows the error screen
     */
    @Override
    public void onMLBTvRequestFailed(CalvetraException exception) {
        // Local playback is stopped before the error screen opens and the listener is told the
        // video ended.
        stopPlayback();
        startActivity(TvMediaActivity.getErrorIntent(getActivity(), exception));
        fragmentListener.onVideoStopped();
    }

    @Override
    protected void showVideoInCast() {

        // The current position goes to the cast data as a decimal string so casting can start from
        // where local playback is.
        String timeOffSet = "" + getCurrentPosition();
        LogHelper.d(TAG, "ccl_currentTime:" + timeOffSet);

        MLBCastData mlbCastData = MLBCastData.getCastData(
                currentlyPlayingVideoModel.getSelectedFeed(), timeOffSet, featureManager, overrideStrings, teamHelper);
        try {
            // Without a context the cast intent is skipped, but the listener is still told the
            // video stopped.
            if (getContext() != null) {
                mlbCastHelper.proceedToCastIntent(getContext(), mlbCastData);
            }
            // Reached only if the cast helper did not throw; on either cast exception the error is
            // logged and the listener is not notified.
            fragmentListener.onVideoStopped();
        } catch (CastNotEnabledException e) {
            LogHelper.e(TAG, "Cast not enabled");
        } catch (CastNotSupportedException e) {
            LogHelper.e(TAG, "Cast not supported");
        }
    }
}
