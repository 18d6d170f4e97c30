/*
 * Plays one video full screen from a stream URL and metadata in the launching intent, laying a
 * VideoControllerView over the mediacore MediaPlayer view inside videoFrameLayout. onCreate sets
 * up views, player, error dialog, main-thread handler and audio focus, and chooses an ad
 * configuration from the video kind. It may hand the video to a connected cast session and finish,
 * and then it calls startStreaming. The player's callbacks then drive the screen: onPrepared hides
 * the spinner and starts the ad request, onSizeAvailable and onConfigurationChanged resize player
 * and controller, and onPlayComplete closes the activity. The lifecycle methods share
 * currentPosition and isPaused so that a video playing at pause time resumes slightly earlier on
 * return, and VideoPlayerIntentBuilder writes the extras that onCreate reads.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.adobe.mediacore.DefaultMediaPlayer;
import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.MediaPlayer.PlayerState;
import com.adobe.mediacore.MediaPlayerNotification;
import com.adobe.mediacore.MediaPlayerView;
import com.adobe.mediacore.MediaResource;
import com.adobe.mediacore.metadata.MetadataNode;
import com.adobe.mediacore.metadata.TimedMetadata;
import com.adobe.mediacore.utils.TimeRange;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastData;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastDataHighlight;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.components.videos.DaggerVideoPlayerComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideoPlayerModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView.VideoType;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;

import javax.inject.Inject;

/**
 * Receives the mediacore playback events itself, because onCreate registers this activity as the
 * PLAYBACK listener; the ad flow and the pause, play, stop, show and hide hooks come from the
 * superclass it overrides.
 */
public class VideoPlayerActivity extends FreewheelVideoPlayerActivity implements MediaPlayer.PlaybackEventListener {

    private static final String TAG = "VideoPlayerActivity";

    /**
     * Resuming seeks back this many milliseconds. For example, a saved position of 5000 seeks to
     * 3000, while a position of 1500 gives -500, so no seek happens and playback continues from
     * where the player is.
     */
    private static final int REWIND_MILLIS = 2000;

    /**
     * Extra keys shared by onCreate, which reads them, and VideoPlayerIntentBuilder.build, which
     * writes most of them; the thumbnail keys are read only by showVideoInCast.
     */
    public static final String INTENT_KEY_VIDEO_URL         = "videoUrl";
    public static final String INTENT_KEY_VIDEO_TITLE       = "video_title";
    public static final String INTENT_KEY_VIDEO_CONTENT_ID  = "content_id";
    public static final String INTENT_KEY_VIDEO_TYPE        = "video_type";
    public static final String INTENT_KEY_VIDEO_CLUB_ID     = "club_id";
    public static final String INTENT_KEY_VIDEO_SEARCH_TERM = "video_search_term";
    public static final String INTENT_KEY_VIDEO_NOTIFICATION_TYPE = "notification_event_type";
    public static final String VIDEO_NOTIFICATION_CONTENT_ID = "19191919";
    public static final String INTENT_KEY_GAMEID = "highlight_gameid";

    public static final String INTENT_KEY_THUMBNAIL_URL                   = "video_thumbnail_url";
    public static final String INTENT_KEY_THUMBNAIL_LARGE_URL             = "video_thumbnail_large_url";
    public static final String INTENT_KEY_VIDEO_ARTICLE_MODEL             = "video_article_model";

    /**
     * Values stored under INTENT_KEY_VIDEO_TYPE. Bundle.getInt returns 0 for a missing key, so an
     * intent without a type is handled as TYPE_HIGHLIGHT.
     */
    public static final int TYPE_HIGHLIGHT = 0;
    public static final int TYPE_GAMEDAY   = 1;
    public static final int TYPE_NEWS      = 2;

    /**
     * Playback position in milliseconds, truncated to int, saved by onPause and used by onResume
     * and playVideo to compute the rewind seek.
     */
    int currentPosition;
    String videoTitle;

    private RelativeLayout videoContainer;
    FrameLayout videoFrameLayout;
    private ProgressBar progressBar;
    private MediaPlayerView mediaPlayerView;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Last video size reported by onSizeAvailable, 0 until the first report; setPlayerViewSize
     * treats 0 as the screen size, and onConfigurationChanged reuses these values.
     */
    private long movieWidth;
    private long movieHeight;
    private String searchTerm;
    private String clubId;

    /**
     * True when playback should restart on the next onResume or playVideo. onPause sets it for a
     * playing or finished video and clears it for a video the user paused, so a user pause
     * survives the pause and resume cycle.
     */
    private boolean isPaused;

    private int videoType = TYPE_HIGHLIGHT;

    /**
     * Error dialog, built once in onCreate and reused by showMessage for each playback error.
     */
    private AlertDialog dialog;

    /**
     * Bound to the main looper, so the show and hide runnables run on the UI thread whichever
     * thread calls showVideoPlayer or hideVideoPlayer.
     */
    private Handler handler;

    VideoControllerView controllerView;
    VideoCastManager    castManager;

    @Inject
    MLBCastHelper       mlbCastHelper;
    @Inject
    MLBMetaDataPopulator mlbMetaDataPopulator;
    /**
     * Set only by initializeCast, under the same castManager and cast-button check that onPause
     * and onResume apply before they remove or add it.
     */
    private VideoCastConsumer castConsumer;

    @Inject
    FeatureManager      featureManager;

    @Inject
    AnalyticsManager    analyticsManager;

    @Inject
    AppIndexDispatcher  appIndexDispatcher;

    @Inject
    OverrideStrings     overrideStrings;

    @Inject
    TeamHelper          teamHelper;

    @Inject
    PlatformChecker     platformChecker;

    @Override
    public void injectDaggerMembers() {
        DaggerVideoPlayerComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .videoPlayerModule(new VideoPlayerModule())
                .build()
                .inject(this);
    }

    /**
     * The OK button and dismiss listeners receive this activity, so closing the error dialog is
     * handled outside this class.
     */
    private void createDialogBox() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Error");
        b.setPositiveButton("OK", new VideoPlayerActivityErrorOkListener(this));
        dialog = b.create();
        dialog.setOnDismissListener(new VideoPlayerActivityErrorDismissListener(this));
    }

    /**
     * Returns 0 both when there is no player and when the player throws IllegalStateException.
     * onPause relies on a value above 0 to tell a started video from one that never played.
     */
    final long getCurrentTime() {
        try {
            return mediaPlayer != null ? mediaPlayer.getCurrentTime() : 0;
        }
        catch(IllegalStateException e) {
            LogHelper.e(TAG, "Trying to get current when playback is finished.");
            return 0;
        }
    }

    /**
     * Length of the player's playback range in milliseconds, end minus begin; a range of 10000 to
     * 70000 gives 60000. Returns 0 when there is no player or the range cannot be read.
     */
    final long getDuration() {
        long mediaDuration = 0;
        try {
            if (mediaPlayer != null) {
                TimeRange playbackRange = mediaPlayer.getPlaybackRange();
                mediaDuration = playbackRange.getEnd() - playbackRange.getBegin();
            }
        }
        catch(IllegalStateException e) {
            LogHelper.e(TAG, "Trying to get range when playback is finished.");
        }
        return mediaDuration;
    }

    /**
     * Only wires cast up when the controller has a cast button. It creates the consumer, tries to
     * rejoin an existing session, and registers the button so that it can discover devices. The
     * exceptions are handled by onCreate, which then clears castManager.
     */
    private void initializeCast() throws CastNotEnabledException, CastNotSupportedException {
        castManager = GamedayApplication.getCastManager(this, mlbMetaDataPopulator);

        if (castManager != null && controllerView != null && controllerView.getChromecastButton() != null) {
            //here we build and set the cast consumer to keep listening for events from cast api
            castConsumer = new VideoPlayerActivityCastConsumer(this);

            castManager.reconnectSessionIfPossible();

            //here we add the MediaRouterButton to the CastManager in order to enable the discovery of cast devices
            castManager.addMediaRouterButton( controllerView.getChromecastButton() );
        }
    }

    /**
     * Must run after initializeViewReferences because it adds the controller to videoContainer.
     * The controller starts hidden and in play state, and it takes focus so it can receive the
     * keys that onKeyDown forwards.
     */
    private void initializeVideoController() {
        controllerView = new VideoControllerView(this);
        controllerView.setController(new VideoPlayerActivityVideoController(this));

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.addView(controllerView, p);
        controllerView.setVideoType(VideoControllerView.VideoType.HIGHLIGHT);
        controllerView.onPlay();
        controllerView.setVisibility(View.INVISIBLE);
        controllerView.requestFocus();
    }

    private void initializeViewReferences() {
        progressBar = (ProgressBar)findViewById( R.id.video_loading_progressbar );
        videoFrameLayout = (FrameLayout)findViewById( R.id.video_frame_layout );
        videoContainer = (RelativeLayout)findViewById( R.id.video_container );
    }

    /**
     * Does not check mediaPlayer for null. It returns false when the player throws
     * IllegalStateException, so calls made after release count as being in no state.
     */
    private boolean isPlayerInState(final PlayerState state) {
        try {
            return mediaPlayer.getStatus() == state;
        }
        catch (IllegalStateException e) {
            LogHelper.e(TAG, "Exception try to get state");
            return false;
        }
    }

    /**
     * An IllegalStateException from seek is logged and the seek is dropped, so callers continue as
     * if it had succeeded.
     */
    final void seekTo(final long position) {
        try {
            mediaPlayer.seek(position);
        }
        catch (IllegalStateException e) {
            LogHelper.e(TAG, "Trying to seek");
        }
    }

    /**
     * Fits the video into the screen while keeping its aspect ratio, then passes the result to
     * updateVideoControllerViewLayout. For example, a 1280x720 video on a 1080x1920 portrait
     * screen has a ratio of 1.78, above the display ratio of 0.5625, so the width stays 1080 and
     * the height becomes 1080/1.78, which is about 607.
     */
    private void setPlayerViewSize (long newWidth, long newHeight) {
        if (mediaPlayer == null || videoFrameLayout == null) {
            return;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dmWidth = dm.widthPixels;
        int dmHeight = dm.heightPixels;
        float displayRatio = (float)dmWidth / dmHeight;
        boolean hasNavBar = false;

        long videoDisplayWidth = newWidth;
        long videoDisplayHeight = newHeight;

        // A missing size falls back to the screen size, which makes the video ratio equal to the
        // display ratio and avoids dividing by zero.
        if (newWidth == 0 || newHeight == 0) {
            // Leave default values
            videoDisplayWidth = dmWidth;
            videoDisplayHeight = dmHeight;
        }

        // Set video size
        int videoPlayerViewWidth = dmWidth;
        int videoPlayerViewHeight = dmHeight;

        // Get size to scale video to (depending on aspect ratio of the device)
        float videoAspectRatio = (float)videoDisplayWidth / videoDisplayHeight;

        // A narrower video than the screen keeps the full height and shrinks the width. A wider
        // one keeps the full width and shrinks the height. Exactly equal ratios fill the screen
        // and are marked hasNavBar.
        if (videoAspectRatio < displayRatio) {
            videoPlayerViewWidth = (int)(dmHeight * videoAspectRatio);
        } else if (videoAspectRatio == displayRatio) {
            hasNavBar = true;
        } else {
            videoPlayerViewHeight = (int)(dmWidth * (1.0F / videoAspectRatio));
        }

        // Check if device is a phone
        Boolean isPhone = !platformChecker.isTablet();

        // Check device orientation
        Boolean isLandscape = UIUtil.isLandscape(this);
        // A phone in landscape always fills its parent, whatever the ratio. In other cases, a
        // computed height within one navigation bar of the screen height is treated as full
        // screen.
        if(isPhone && isLandscape) {
            videoPlayerViewWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoPlayerViewHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        else {
            if (Math.abs(dmHeight - videoPlayerViewHeight) <= UIUtil.getNavBarSize(this)) {
                // Treat as full screen if the height difference is within the nav bar size
                hasNavBar = true;
            }
        }

        // Set new video player layout parameters
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoPlayerViewWidth,videoPlayerViewHeight);
        // Keeps the shrunk frame centered, so that letterbox space is split evenly on both sides.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoFrameLayout.setLayoutParams(layoutParams);

        // Update controller to reflect video layout changes
        updateVideoControllerViewLayout(videoPlayerViewWidth, videoPlayerViewHeight, isPhone, isLandscape, hasNavBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout must be set before the view lookups, the controller
        // needs videoContainer, and the player's view goes into videoFrameLayout.
        super.onCreate(savedInstanceState);

        // Set video activity layout
        setContentView(R.layout.activity_video_player);

        analyticsManager.onActivityCreate();

        // Initialize views and video controller
        initializeViewReferences();
        initializeVideoController();

        // Add Media player to video player view if not already added
        if(mediaPlayer == null) {
            // The player is created once, and this activity registers for its playback events
            // before its view is added to the frame.
            mediaPlayer = DefaultMediaPlayer.create(this);
            mediaPlayer.addEventListener(MediaPlayer.Event.PLAYBACK, this);
            mediaPlayerView = mediaPlayer.getView();
            videoFrameLayout.addView(mediaPlayerView);
        }

        // Create dialog box
        createDialogBox();

        // Get handler reference for main thread execution
        handler = new Handler(getMainLooper());

        // Get audio manager for controlling playback state based on audio changes
        audioManager = (AudioManager) getSystemService( Context.AUDIO_SERVICE);
        // The same listener is used for the focus requests in onStart and startStreaming and for
        // the release in onStop.
        audioFocusChangeListener = new VideoPlayerActivityAudioFocusListener(this);

        // Get intent parameters
        Intent intent = getIntent();
        String videoUrl = null;
        INewsModel videoNewsItem = null;

        // Without extras, videoUrl stays null and no ad configuration or view tracking is set up;
        // streaming is still attempted.
        if (intent != null && intent.getExtras() != null) {
            // A missing club id becomes an empty string, which turns off the site section suffix
            // below.
            clubId = intent.getExtras().getString(INTENT_KEY_VIDEO_CLUB_ID, "");

            videoUrl = intent.getExtras().getString(INTENT_KEY_VIDEO_URL);
            videoTitle = intent.getExtras().getString(INTENT_KEY_VIDEO_TITLE);
            contentId= intent.getExtras().getString(INTENT_KEY_VIDEO_CONTENT_ID);
            videoType = intent.getExtras().getInt(INTENT_KEY_VIDEO_TYPE);
            searchTerm = intent.getExtras().getString(INTENT_KEY_VIDEO_SEARCH_TERM);
            videoNewsItem = (INewsModel)intent.getExtras().getParcelable(INTENT_KEY_VIDEO_ARTICLE_MODEL);
            String gameId = intent.getExtras().getString(INTENT_KEY_GAMEID);

            // Set freewheel config based parameters
            String configName;
            // Picks the ad configuration name from the video kind. Highlights are refined by the
            // notification type: "condensed.game" and "video.highlight" are exact matches, while
            // "newsNotification" is compared ignoring case. Any other value of videoType falls to
            // the default configuration.
            switch (videoType) {
                case TYPE_GAMEDAY:
                    configName = "freewheelConfigGameday";
                    break;
                case TYPE_NEWS:
                    configName = "freewheelConfigNews";
                    break;
                case TYPE_HIGHLIGHT:
                    String notificationType = intent.getExtras().getString(INTENT_KEY_VIDEO_NOTIFICATION_TYPE);
                    configName = "freewheelConfigHighLight";
                    if ("condensed.game".equals(notificationType)) {
                       configName = "freewheelConfigCondensedGame";
                    } else if ("video.highlight".equals(notificationType)) {
                       configName = "freewheelConfigGameHighLight";
                    } else if ("newsNotification".equalsIgnoreCase(notificationType)) {
                        configName = "freewheelConfigGlobalNews";
                    }
                    break;
                default:
                    configName = "freewheelConfigDefault";
                    break;
            }
            // Get freewheel configuration
            freewheelConfig = ExtrasHelper.getFreewheelConfig(this, configName, getString(R.string.amazon_site_section_id));
            // Modify freewheel configuration for highlights with a club id
            if ((videoType == TYPE_HIGHLIGHT) && (!TextUtils.isEmpty(clubId))) {
                // Append "/clubId" to the site section id
                String siteSectionId = freewheelConfig.getSiteSectionId() + "/" + clubId;
                // For example, with club id 120 a site section id S becomes S/120. Only highlights
                // get this suffix, and only when the club id is not empty.
                freewheelConfig.setSiteSectionId(siteSectionId);
            }
            // Track video view depending on parameters
            AdobeTracker.getInstance().trackGameVideoView(videoTitle, contentId, gameId, searchTerm, videoNewsItem);
        }
        
        // Cast is tried only when there is a content id and cast for on-demand video is on. A
        // failed setup leaves castManager null, so showVideoInCast returns at once; otherwise the
        // cast button is hidden.
        if (contentId != null && mlbCastHelper.isCastVodEnabled()) {
            try {
                initializeCast();
            } catch (CastNotEnabledException e) {
                castManager = null;
                LogHelper.e(TAG, "CastNotEnabledException "+e);
            } catch (CastNotSupportedException e) {
                castManager = null;
                LogHelper.e(TAG, "CastNotSupportedException "+e);
            }
    
            // When a cast session is already connected, this hands the video to it and finishes
            // the activity; the lines below still run in that case.
            showVideoInCast();
        }
        else {
            controllerView.getChromecastButton().setVisibility(View.GONE);
        }
        
        // Start video
        Log.d( TAG, " url="+videoUrl );
        startStreaming(videoUrl);
        // The spinner stays visible until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // stopVideo releases the player and empties the frame. Any exception it throws is
            // logged so that destruction can finish.
            stopVideo();
        }
        catch (Exception e) {
            LogHelper.e(TAG, "Error onDestroy", e);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (controllerView != null) {
            // The controller gets the first chance at each key; only keys it does not handle go to
            // the default activity handling.
            handled = controllerView.onKeyDown(keyCode, event);
        }
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        analyticsManager.onActivityPause();

        // Unregister the cast consumer and update the Chromecast button
        if ( castManager != null && controllerView != null && controllerView.getChromecastButton() != null ) {
            castManager.removeVideoCastConsumer(castConsumer);
            castManager.decrementUiCounter();
            MediaRouteButton mediaRouterButton = controllerView.getChromecastButton();
            mediaRouterButton.setVisibility(castManager.isAnyRouteAvailable() ? View.VISIBLE : View.GONE);
        }

        // If the player is playing, remember the position and pause it
        if (isPlayerInState(PlayerState.PLAYING)) {
            currentPosition = (int) mediaPlayer.getCurrentTime();
            controllerView.onPause();
            pauseVideo();
            isPaused = true;
        } else if (isPlayerInState(PlayerState.PAUSED)) { // If the user paused the video, keep it paused on resume
            currentPosition = (int) getCurrentTime();
            isPaused = false;
        } else if (!isPlayerInState(PlayerState.PLAYING) && getCurrentTime() > 0) { // If the player is complete, like at the end of the video
            isPaused = true;
        }

        // Stops the app-index dispatch that onResume starts, for the same content id and title.
        appIndexDispatcher.stopSingleVideoAppIndexDispatch(contentId, videoTitle);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        appIndexDispatcher.startSingleVideoAppIndexDispatch(contentId, videoTitle);
        analyticsManager.onActivityResume(this);

        // Resume playback if the video was paused
        if (isPaused) {
            int seekPosition = currentPosition - REWIND_MILLIS;
            if (seekPosition >= 0) {
                seekTo(seekPosition);
            }
            controllerView.setVisibility(View.INVISIBLE);
            controllerView.showNavigation( false ); //We never want the nav to be shown here
            controllerView.onPlay();
            mediaPlayer.play();
        }

        // Register the cast consumer
        if ( castManager != null && controllerView != null && controllerView.getChromecastButton() != null ) {
            // Each addVideoCastConsumer and incrementUiCounter is matched by a removal and a
            // decrement in onPause.
            castManager.addVideoCastConsumer(castConsumer);
            castManager.incrementUiCounter();
            // Show the Chromecast icon only if a route is available
            MediaRouteButton mediaRouterButton = controllerView.getChromecastButton();
            mediaRouterButton.setVisibility(castManager.isAnyRouteAvailable() ? View.VISIBLE : View.GONE);
        }

        // Cleared after every resume so that a later playVideo does not rewind again for the same
        // pause.
        isPaused = false;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focus is requested on each start and given up in onStop, so it is held only while the
        // activity is visible.
        audioManager.requestAudioFocus(audioFocusChangeListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onStop() {
        super.onStop();
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    @Override
    protected void pauseVideo() {
        super.pauseVideo();
        controllerView.onPause();
        isPaused = true;
        mediaPlayer.pause();
    }

    @Override
    protected void playVideo() {
        super.playVideo();
        // Stop the player if it is already playing
        try {
            // A playing video is stopped first. stopVideo releases the player, so the play below
            // can then throw IllegalStateException, which is only logged.
            if (isPlayerInState(PlayerState.PLAYING)) {
                stopVideo();
            }
        }
        catch (Exception e) {
            LogHelper.e(TAG, "wha...?", e);
        }

        // Applies the same rewind as onResume, but only when pauseVideo or onPause marked the
        // video as paused.
        if (isPaused) {
            int seekPosition = currentPosition - REWIND_MILLIS;
            if (seekPosition >=0) {
                seekTo(seekPosition);
            }
        }

        mediaPlayerView.requestFocus();
        controllerView.onPlay();
        isPaused = false;
        try {
            mediaPlayer.play();
        }
        catch (IllegalStateException e) {
            LogHelper.e(TAG, "Trying to play while player is released.");
        }
    }

    public void showVideoInCast() {
        
        // Needs a connected session and a content id. The duration is sent as a millisecond
        // string, and the thumbnails come straight from the intent extras.
        if (castManager == null || !castManager.isConnected() || contentId == null) {
            return;
        }
        
        MLBCastData castData = MLBCastDataHighlight.getCastData(contentId, videoTitle, Long.toString(getDuration()), true,
                getIntent().getStringExtra(INTENT_KEY_THUMBNAIL_URL), getIntent().getStringExtra(INTENT_KEY_THUMBNAIL_LARGE_URL),
                featureManager, overrideStrings, teamHelper);
        
        try {
            // On success, the local player closes so that only the cast device plays. If cast is
            // not enabled or not supported, the exception is ignored and local playback continues.
            mlbCastHelper.proceedToCastIntent(this, castData);

            // Close video player ..
            this.finish();
        } catch (CastNotEnabledException e) {
            // do nothing
        } catch (CastNotSupportedException e) {
            // do nothing
        }
    }

    @Override
    protected void showVideoPlayer() {
        // The runnable gets this activity and runs on the main thread through the handler.
        handler.post(new VideoPlayerActivityShowFrameRunnable(this));
    }

    @Override
    protected void stopVideo() {
        // After this the player is released, so getStatus and play can throw and isPlayerInState
        // reports false; the controller is told to stop and the frame is emptied.
        super.stopVideo();
        controllerView.onStop();
        isPaused = false;
        mediaPlayer.release();
        videoFrameLayout.removeAllViews();
    }

    @Override
    protected void hideVideoPlayer() {
        handler.post(new VideoPlayerActivityHideFrameRunnable(this));
    }

    private void showMessage(final String message) {
        // Reuses the single dialog, so a second error replaces the message shown.
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Prepares the stream and does not start playback; completion is reported through onPrepared.
     * A released player is left alone, and an exception from any step is logged rather than
     * thrown.
     */
    private void startStreaming(String url) {
        MediaResource mediaResource = MediaResource.createFromUrl(url, new MetadataNode());
        try {
            if (mediaPlayer.getStatus() == PlayerState.RELEASED) {
                return;
            }
            mediaPlayer.replaceCurrentItem(mediaResource);
            // Focus is requested again here, in addition to onStart, each time a new item is
            // loaded.
            audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            try {
                LogHelper.d(TAG, "Preparing to play");
                mediaPlayer.prepareToPlay();
            } catch (IllegalStateException e) {
                LogHelper.e(TAG, "Error occured trying to call prepareToPlay" + e);
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "Error occured while trying to play." + e);
        }
    }

    @Override
    public void onStateChanged(PlayerState state, MediaPlayerNotification notification) {
        LogHelper.d( TAG, "Player State is "+state );
        // ERROR is the only state that affects the UI, showing the localized playback error in the
        // shared dialog.
        if (state == PlayerState.ERROR) {
            showMessage( overrideStrings.getString( R.string.error_video_playback_error ) );
        }
    }

    @Override
    public void onTimelineUpdated() {
    }

    @Override
    public void onSizeAvailable(long newHeight, long newWidth) {
        // Resizes only when the reported size differs from the stored one, so repeated reports of
        // the same size do not redo the layout.
        if (newWidth != movieWidth || newHeight != movieHeight) {
            movieWidth = newWidth;
            movieHeight = newHeight;
            setPlayerViewSize(movieWidth, movieHeight);
        }
    }

    @Override
    public void onUpdated() {
    }

    @Override
    public void onPlayComplete() {
        // The activity closes once the video ends, so onDestroy then stops and releases the
        // player.
        finish(); // just finish it
    }

    @Override
    public void onProfileChanged(long width, long height) {
    }

    @Override
    public void onTimedMetadata(TimedMetadata metadata) {
    }

    @Override
    public void onRateSelected(float rate) {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onRatePlaying(float rate) {
    }

    @Override
    public void onReplaceMediaPlayerItem() {
    }

    @Override
    public void onPrepared() {
        // Preparation is done, so the spinner is hidden and the ad request for the content id
        // begins.
        progressBar.setVisibility(View.GONE);
        // Start the ad request
        startAdRequest(contentId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Change player size to reflect orientation changes
        setPlayerViewSize(movieWidth, movieHeight);
    }

    /**
     * Sizes the controller to match the player and adjusts its parts for three cases: a phone in
     * portrait, a tablet, and a phone in landscape. hasNavBar comes from setPlayerViewSize, and
     * setting a width or height to MATCH_PARENT passes the negative layout constant straight into
     * the size comparison.
     */
    private void updateVideoControllerViewLayout(int videoWidth, int videoHeight, boolean isPhone, boolean isLandscape, boolean hasNavBar) {
        if(videoFrameLayout == null || controllerView == null) {
            return;
        }
        // Set controller view parameters to reflect player parameters
        if(controllerView.getWidth() != videoWidth || controllerView.getHeight() != videoHeight) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth,videoHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            controllerView.setLayoutParams(layoutParams);
        }

        // Set to true if scenario requires margin setting
        boolean setMargin = false;

        // Check for portrait scenario
        boolean isPortrait = !isLandscape;

        // Get screen parameters for checking in additions to video player scaling
        boolean screenHasBottomBar = UIUtil.hasSoftKeys(this);
        // Looks up the platform dimension by name. When it is not found the id is 0, which turns
        // off the navigation bar margins below and leaves bottomBarSize at 0.
        int bottomBarHeightId = getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        boolean hasNavBarResource = (bottomBarHeightId > 0);
        int bottomBarSize = (hasNavBarResource ? getResources().getDimensionPixelSize(bottomBarHeightId) : 0);

        // Get controller view elements
        View topControllerRightElement = controllerView.findViewById(R.id.bottom_right_controls_horizontal_full_screen);
        View bottomControllerLeftElement = controllerView.findViewById(R.id.bottom_left_controls_container_horizontal_full_screen);
        View statusBarElement = controllerView.findViewById( R.id.top_left_close_button_container );
        View chromecastButton = controllerView.getChromecastButton();
        View topControllerLeftElement = controllerView.findViewById(R.id.top_left_controls_container_horizontal_full_screen);
        View bottomControllerRightElement = controllerView.findViewById(R.id.bottom_right_controls_container);
        // Cast to LinearLayout.LayoutParams below, so this view's parent must be laid out inside a
        // LinearLayout.
        ViewGroup topControllerRight = (ViewGroup)controllerView.findViewById(R.id.bottom_right_controls_horizontal_full_screen).getParent();

        // Hide/show elements depending on scenario
        int backButtonAndToolbarVisibility;
        boolean removeStatusBarPadding;

        // A phone in portrait hides the full-screen controls. Both a tablet and a phone in
        // landscape show them. Only a phone in landscape keeps the status bar padding, and it adds
        // the cast margin when soft keys and the platform dimension are both present.
        if(isPhone && isPortrait) {
            // Phone in portrait: hide the full screen controls
            backButtonAndToolbarVisibility = View.GONE;
            removeStatusBarPadding = true;
        } else if(!isPhone) {
            // Tablet: keep the controls visible
            backButtonAndToolbarVisibility = View.VISIBLE;
            removeStatusBarPadding = true;
        } else {
            // Phone in landscape: keep the controls visible
            backButtonAndToolbarVisibility = View.VISIBLE;
            removeStatusBarPadding = false;

            // Check if bottom bar margin should be set
            setMargin = hasNavBarResource && screenHasBottomBar;
        }

        // Set elements based on configuration selected above
        if(topControllerRightElement != null) {
            topControllerRightElement.setVisibility(backButtonAndToolbarVisibility);
        }
        
        if(bottomControllerLeftElement != null) {
            bottomControllerLeftElement.setVisibility(backButtonAndToolbarVisibility);
        }
        
        if(statusBarElement != null) {
            if(removeStatusBarPadding) {
                statusBarElement.setPadding(0,0,0,0);
            } else {
                statusBarElement.setPadding( 0, controllerView.getStatusBarHeight(), 0, 0 );
            }
        }

        if(topControllerRight != null) {
            // Get margins at the same level of the childview
            LinearLayout.LayoutParams topControllerRightParams = (LinearLayout.LayoutParams)topControllerRight.getLayoutParams();
            // The right margin is either the cast margin converted by dpToPx or 0. Left, top and
            // bottom margins keep their current values.
            if (setMargin) {
                //use dimension for setting margin
                int margin = (int)getResources().getDimension( R.dimen.amazon_cast_button_margin );
                topControllerRightParams.setMargins(topControllerRightParams.leftMargin, topControllerRightParams.topMargin, UIUtil.dpToPx(this, margin), topControllerRightParams.bottomMargin);
            } else {
                //Use initially set margins of 0
                topControllerRightParams.setMargins(topControllerRightParams.leftMargin, topControllerRightParams.topMargin, 0, topControllerRightParams.bottomMargin);
            }
            // Update parent params
            topControllerRight.setLayoutParams(topControllerRightParams);
        }

        if(chromecastButton != null) {
            // Center the chromecast button with wrap content size
            LinearLayout.LayoutParams chromecastParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chromecastParams.gravity = Gravity.CENTER;
            chromecastButton.setLayoutParams(chromecastParams);
        }

        if(topControllerLeftElement != null && bottomControllerRightElement != null) {
            // Get margins
            RelativeLayout.LayoutParams topControllerLeftParams = (RelativeLayout.LayoutParams)topControllerLeftElement.getLayoutParams();
            FrameLayout.LayoutParams bottomControllerRightParams = (FrameLayout.LayoutParams)bottomControllerRightElement.getLayoutParams();

            // On a tablet, the top-left controls get a bottom margin only in landscape with soft
            // keys and a full-screen video. On a phone, the bottom-right controls get a right
            // margin equal to the landscape navigation bar height, again only in landscape with
            // soft keys.
            if(!isPhone) {
                if(isLandscape && screenHasBottomBar && hasNavBar) {
                    int margin = (int)getResources().getDimension( R.dimen.amazon_bottom_margin );
                    topControllerLeftParams.setMargins(topControllerLeftParams.leftMargin, topControllerLeftParams.topMargin, topControllerLeftParams.rightMargin, UIUtil.dpToPx(this, margin));
                } else {
                    // Use initial values
                    topControllerLeftParams.setMargins(topControllerLeftParams.leftMargin, topControllerLeftParams.topMargin, topControllerLeftParams.rightMargin, 0);
                }

                topControllerLeftElement.setLayoutParams(topControllerLeftParams);
            } else {
                if(isLandscape && screenHasBottomBar && hasNavBarResource) {
                    bottomControllerRightParams.setMargins(bottomControllerRightParams.leftMargin, bottomControllerRightParams.topMargin, bottomBarSize, bottomControllerRightParams.bottomMargin);
                } else {
                    // Use initial values
                    bottomControllerRightParams.setMargins(bottomControllerRightParams.leftMargin, bottomControllerRightParams.topMargin, 0, bottomControllerRightParams.bottomMargin);
                }

                bottomControllerRightElement.setLayoutParams(bottomControllerRightParams);
            }
        }
    }

    /**
     * The kinds of video the player plays, by the value of {@link #INTENT_KEY_VIDEO_TYPE}; the kind picks the
     * video's ad configuration.
     */
    public enum VideoType {
        TYPE_HIGHLIGHT(VideoPlayerActivity.TYPE_HIGHLIGHT),
        TYPE_GAMEDAY(VideoPlayerActivity.TYPE_GAMEDAY),
        TYPE_NEWS(VideoPlayerActivity.TYPE_NEWS);

        /**
         * The number written under INTENT_KEY_VIDEO_TYPE, matching the TYPE_ constants that
         * onCreate switches on.
         */
        private final int value;

        VideoType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Builds the intent that plays a video in the {@link VideoPlayerActivity}.
     */
    public static class VideoPlayerIntentBuilder {
        private final String videoUrl;
        private String title;
        private String contentId;
        private String thumbnailUrl;
        private String largeThumbnailUrl;
        private String notificationType;
        /**
         * Highlight unless setVideoType is called, so build always writes a type.
         */
        private VideoType videoType = VideoType.TYPE_HIGHLIGHT;
        private INewsModel articleModel;

        public VideoPlayerIntentBuilder(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public VideoPlayerIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoPlayerIntentBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public VideoPlayerIntentBuilder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public VideoPlayerIntentBuilder setLargeThumbnailUrl(String largeThumbnailUrl) {
            this.largeThumbnailUrl = largeThumbnailUrl;
            return this;
        }

        /**
         * @param notificationType the kind of push notification that opened the video, e.g. "video.highlight"
         */
        public VideoPlayerIntentBuilder setNotificationType(String notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public VideoPlayerIntentBuilder setVideoType(VideoType videoType) {
            this.videoType = videoType;
            return this;
        }

        /**
         * @param articleModel the news article the video belongs to
         */
        public VideoPlayerIntentBuilder setArticleModel(INewsModel articleModel) {
            this.articleModel = articleModel;
            return this;
        }

        /**
         * @param teamHelper gives the user's first favorite team, whose club the video's ads are targeted at
         */
        public Intent build(Context context, TeamHelper teamHelper) {
            // Title, content id and thumbnails are written even when null. The notification type
            // and article model are added only when set.
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(INTENT_KEY_VIDEO_URL, videoUrl);
            intent.putExtra(INTENT_KEY_VIDEO_TITLE, title);
            intent.putExtra(INTENT_KEY_VIDEO_CONTENT_ID, contentId);
            intent.putExtra(INTENT_KEY_VIDEO_TYPE, videoType.getValue());
            intent.putExtra(INTENT_KEY_THUMBNAIL_URL, thumbnailUrl);
            intent.putExtra(INTENT_KEY_THUMBNAIL_LARGE_URL, largeThumbnailUrl);
            if (notificationType != null) {
                intent.putExtra(INTENT_KEY_VIDEO_NOTIFICATION_TYPE, notificationType);
            }
            if (articleModel != null) {
                intent.putExtra(INTENT_KEY_VIDEO_ARTICLE_MODEL, articleModel);
            }
            // The club id comes from the first favorite team, and only when that favorite is valid
            // and has a non-empty club id. When it is absent, onCreate reads an empty string and
            // leaves the ad site section unchanged.
            if (!teamHelper.isFirstFavoriteInvalid()) {
                TeamModel team = teamHelper.getTeamModelByTeamId(teamHelper.getFavoriteTeamID(0));
                if (team != null && !TextUtils.isEmpty(team._clubId)) {
                    intent.putExtra(INTENT_KEY_VIDEO_CLUB_ID, team._clubId);
                }
            }
            return intent;
        }
    }
}
