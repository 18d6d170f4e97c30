/*
 * Plays a stream in a fragment through the media-core player and ties that player to the fragment
 * lifecycle, audio focus and Cast. onViewCreated creates the player and its view once and shows
 * the loading view. onResume registers the cast consumer and calls the subclass's beginPlayback.
 * startStreaming loads a URL and starts preparation, and the onPrepared event hides the loading
 * view, reapplies captions and plays. onStop releases the player, closes the analytics session and
 * tells the host activity. Subclasses supply injection, playback start, analytics binding, cast
 * hand-off and control setup, and they implement the request callbacks of AtBatVideoPlayerView.
 */
package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.media.MediaRouter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adobe.mediacore.ABRControlParameters;
import com.adobe.mediacore.DefaultMediaPlayer;
import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.MediaPlayerNotification;
import com.adobe.mediacore.MediaPlayerView;
import com.adobe.mediacore.MediaResource;
import com.adobe.mediacore.metadata.MetadataNode;
import com.adobe.mediacore.metadata.TimedMetadata;
import com.adobe.mediacore.utils.TimeRange;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.util.VideoHelper;
import com.brivovex.mobile.android.gameday.video.ConvivaManager;
import com.brivovex.mobile.android.gameday.video.presenters.AtBatVideoPlayerPresenter;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import javax.inject.Inject;

/**
 * Abstract base class; a subclass's injectDaggerMembers must set the injected presenter, analytics
 * manager and metadata populator, because onActivityCreated, onViewCreated and onResume use them
 * directly.
 */
public abstract class AtBatVideoPlayerFragment extends Fragment
        implements MediaPlayer.PlaybackEventListener, AtBatVideoPlayerView {
    private static final String TAG = AtBatVideoPlayerFragment.class.getSimpleName();

    /**
     * Holds VISIBLE or GONE for the cast button, depending on whether any cast route is available;
     * it is set in onResume and, when no controller view exists, in updateCastButtonVisibility.
     */
    protected int castVisibility;
    /**
     * Null until onViewCreated creates it and null again after stopPlayback releases it; several
     * methods below check for null before using it.
     */
    protected MediaPlayer mediaPlayer;
    protected MediaPlayerView mediaPlayerView;
    protected ViewGroup videoLoadingContainer;
    protected FrameLayout videoFrameLayout;
    protected ProgressBar videoProgressBar;
    protected AtBatVideoController atBatVideoController;
    protected VideoControllerView videoControllerView;
    protected AudioManager audioManager;
    /**
     * Plays again when focus returns and pauses on transient or permanent loss; a request to duck
     * is only logged and changes nothing here.
     */
    protected AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: {
                    LogHelper.d(TAG, "AUDIOFOCUS_GAIN");
                    playVideo();
                    break;
                }
                // Transient and permanent loss fall through to the same pause branch.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS: {
                    LogHelper.d(TAG, "AUDIOFOCUS_LOSS");
                    pausePlayback();
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    LogHelper.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                }
            }
        }
    };
    /**
     * Set by injectDaggerMembers during onAttach, so these fields are null before that call.
     */
    @Inject
    AtBatVideoPlayerPresenter atBatVideoPlayerPresenter;
    @Inject
    ConvivaManager convivaManager;
    @Inject
    MLBMetaDataPopulator mlbMetaDataPopulator;
    /**
     * Stays null until a cast manager lookup returns one; a lookup that throws leaves the previous
     * value.
     */
    protected VideoCastManager videoCastManager;
    /**
     * Created in initializeCast, added in onResume and removed in onPause, so it gets callbacks
     * only while the fragment is resumed.
     */
    protected VideoCastConsumer castConsumer;
    /**
     * Set only if the host activity implements the interface; onStop and onSizeAvailable call it
     * without a null check, so the host must implement it.
     */
    protected VideoPlayerFragmentListener fragmentListener;

    /**
     * Callbacks to the host activity: the video size once the player reports it, and a notice that
     * playback has stopped.
     */
    interface VideoPlayerFragmentListener {
        void onSizeAvailable(long width, long height);
        void onVideoStopped();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout attributes are not applied against
        // the container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.media_playpack_view, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, before onActivityCreated and onViewCreated, which both rely on the
        // injected fields.
        if (context instanceof VideoPlayerFragmentListener) {
            fragmentListener = (VideoPlayerFragmentListener) context;
        }

        injectDaggerMembers();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach, so the injected analytics manager already exists when it is
        // initialised.
        convivaManager.init(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoFrameLayout = (FrameLayout) view.findViewById(R.id.video_frame);
        videoLoadingContainer = (ViewGroup) view.findViewById(R.id.video_loading_view_container);
        videoControllerView = new VideoControllerView(getContext());
        videoProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The player is created only when none exists; its view is added to the frame, which
        // stopPlayback empties again.
        if(mediaPlayer == null) {
            mediaPlayer = DefaultMediaPlayer.create(getContext());
            mediaPlayer.addEventListener(MediaPlayer.Event.PLAYBACK, this);
            mediaPlayerView = mediaPlayer.getView();
            videoFrameLayout.addView(mediaPlayerView);
        }

        audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);

        // Show the loading state initially; the video frame is made VISIBLE
        // once the MediaPlayer has broadcast size details (see onSizeAvailable).
        videoLoadingContainer.setVisibility(View.VISIBLE);

        // The presenter request is started only after the views and player exist.
        atBatVideoPlayerPresenter.requestExternalIp();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The lookup may throw when cast is disabled or unsupported; both cases are only
            // logged, and playback below still begins.
            videoCastManager = GamedayApplication.getCastManager(getContext(), mlbMetaDataPopulator);

            if (videoCastManager != null) {
                videoCastManager.addVideoCastConsumer(castConsumer);
                // Incremented here and decremented in onPause, so each resume and pause pair stays
                // balanced.
                videoCastManager.incrementUiCounter();
                castVisibility = videoCastManager.isAnyRouteAvailable() ? View.VISIBLE : View.GONE;
            }
        } catch (CastNotEnabledException e) {
            LogHelper.e(TAG, "Cast not enabled");
        } catch (CastNotSupportedException e) {
            LogHelper.e(TAG, "Cast not supported");
        }

        // Called whether or not cast setup succeeded; captions are then applied from the stored
        // setting.
        beginPlayback();
        enableClosedCaption(VideoHelper.getCaptionSettingValue());
    }

    @Override
    public void onPause() {
        // Undoes the onResume registration before the superclass pause.
        if (videoCastManager != null) {
            videoCastManager.decrementUiCounter();
            videoCastManager.removeVideoCastConsumer(castConsumer);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter stops first, then the player and analytics session are released, and only
        // then is the host notified.
        atBatVideoPlayerPresenter.onStop();
        stopPlayback();
        fragmentListener.onVideoStopped();
    }

    public abstract void injectDaggerMembers();

    protected abstract void beginPlayback();

    /**
     * Sets caption visibility on the player, mirrors it on the controller's CC control and stores
     * it, so onResume and onPrepared reapply the same choice later. Requires a live player.
     */
    public void enableClosedCaption(boolean enableClosedCaption) {
        if (enableClosedCaption) {
            mediaPlayer.setCCVisibility(MediaPlayer.Visibility.VISIBLE);
        } else {
            mediaPlayer.setCCVisibility(MediaPlayer.Visibility.INVISIBLE);
        }

        videoControllerView.onCC(enableClosedCaption);

        VideoHelper.storeCaptionSettingValue(enableClosedCaption);
    }

    protected abstract void bindConvivaSession();

    /**
     * Returns the player's current time cast to long, or 0 when there is no player or the player
     * throws IllegalStateException after playback has finished.
     */
    public long getCurrentPosition() {
        try {
            return mediaPlayer != null ? (long)mediaPlayer.getCurrentTime() : 0;
        } catch (IllegalStateException e) {
            LogHelper.e(TAG, "Trying to get current time when playback is finished");
        }

        return 0;
    }

    /**
     * Returns the span of the playback range, end minus begin; a range from 1000 to 61000 gives
     * 60000. Returns 0 with no player or when the player throws IllegalStateException.
     */
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                TimeRange range = mediaPlayer.getPlaybackRange();
                return (long)(range.getEnd() - range.getBegin());
            } else {
                return 0;
            }
        } catch (IllegalStateException e) {
            LogHelper.e(TAG, "Trying to get range when playback is finished.");
        }

        return 0;
    }

    /**
     * Looks up the cast manager, builds the consumer that reacts to cast UI and route changes,
     * tries to rejoin an earlier session, and binds the controller's cast button as the route
     * button. Cast exceptions go to the caller. The consumer receives callbacks only once onResume
     * registers it.
     */
    protected void initializeCast() throws CastNotEnabledException, CastNotSupportedException {
        videoCastManager = GamedayApplication.getCastManager(getContext(), mlbMetaDataPopulator);

        if (videoCastManager != null) {
            castConsumer = new VideoCastConsumerImpl() {
                @Override
                public void onUiVisibilityChanged(boolean visible) {
                    updateCastButtonVisibility(visible);
                }

                @Override
                public void onRouteRemoved(MediaRouter.RouteInfo routeInfo) {
                    // When a route goes but others remain, the subclass hands the video to cast
                    // again; in both cases the button visibility is refreshed.
                    if (videoCastManager.isAnyRouteAvailable()) {
                        LogHelper.d(TAG, "Cast Device Removed, but AT Last 1 Available!");
                        showVideoInCast();
                    } else {
                        LogHelper.d(TAG, "Cast Device Removed and NO Routes Available!");
                    }

                    updateCastButtonVisibility();
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    LogHelper.d(TAG, "Connection Suspended!!!");
                    // Only a network error shows a toast; any suspension releases local playback.
                    if (cause == CastStatusCodes.NETWORK_ERROR) {
                        Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_LONG).show();
                    }
                    stopPlayback();
                }
            };

            videoCastManager.reconnectSessionIfPossible();

            // The route button is bound only if the controller view already exists, which is from
            // onViewCreated on.
            if (videoCastManager != null && videoControllerView != null) {
                videoCastManager.addMediaRouterButton(videoControllerView.getChromecastButton());
            }
        }
    }

    /**
     * Shows or hides the cast button as the cast UI visibility callback reports.
     */
    private void updateCastButtonVisibility(boolean isVisible) {
        if (isVisible) {
            videoControllerView.getChromecastButton().setVisibility(View.VISIBLE);
        } else {
            videoControllerView.getChromecastButton().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button only when a route exists; without a controller view the result is kept in
     * castVisibility instead.
     */
    private void updateCastButtonVisibility() {
        if (videoCastManager != null && videoControllerView != null) {
            if (!videoCastManager.isAnyRouteAvailable()) {
                videoControllerView.getChromecastButton().setVisibility(View.GONE);
            } else {
                videoControllerView.getChromecastButton().setVisibility(View.VISIBLE);
            }
        } else if (videoCastManager != null) {
            castVisibility = videoCastManager.isAnyRouteAvailable() ? View.VISIBLE : View.GONE;
        }
    }

    @Override
    public void onPlayComplete() {
        LogHelper.d(TAG, "onPlayComplete");
    }

    @Override
    public void onPlayStart() {
        LogHelper.d(TAG, "onPlayStart");
    }

    /**
     * Preparation may finish asynchronously, so the loading view is hidden and playback starts
     * here rather than in startStreaming.
     */
    @Override
    public void onPrepared() {
        LogHelper.d(TAG, "On Prepared Called");
        videoLoadingContainer.setVisibility(View.GONE);
        // this may happen asynchronously. check the caption setting value and set it
        enableClosedCaption(VideoHelper.getCaptionSettingValue());
        playVideo();
    }

    @Override
    public void onProfileChanged(long profile, long time) {
        LogHelper.d(TAG, "onProfileChanged");
    }

    @Override
    public void onRatePlaying(float rate) {
        LogHelper.d(TAG, "onRatePlaying");
    }

    @Override
    public void onRateSelected(float rate) {
        LogHelper.d(TAG, "onRateSelected");
    }

    @Override
    public void onReplaceMediaPlayerItem() {
        LogHelper.d(TAG, "onReplaceMediaPlayerItem");
    }

    /**
     * Only an INVISIBLE frame is switched to VISIBLE; a frame that is already VISIBLE or GONE is
     * left unchanged.
     */
    @Override
    public void onSizeAvailable(long width, long height) {
        LogHelper.d(TAG, "onSizeAvailable");
        fragmentListener.onSizeAvailable(height, width);

        // This event tells us that this MediaPlayer is a full rendered player (i.e. not audio-only).
        // We can now make the video frame visible
        if (videoFrameLayout.getVisibility() == View.INVISIBLE) {
            videoFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStateChanged(MediaPlayer.PlayerState playerState, MediaPlayerNotification mediaPlayerNotification) {
        LogHelper.d(TAG, "onPlayComplete");
    }

    @Override
    public void onTimedMetadata(TimedMetadata metadata) {
        LogHelper.d(TAG, "ReceivedTimedMetadata" + metadata.toString());
    }

    @Override
    public void onTimelineUpdated() {
        LogHelper.d(TAG, "onTimelineUpdated");
    }

    @Override
    public void onUpdated() {
        LogHelper.d(TAG, "onUpdated");
    }

    protected abstract void initializeVideoControls();

    /**
     * Each step is guarded, so this works before the controller exists and after the player is
     * released.
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (videoControllerView != null) {
            videoControllerView.onPause();
        }

    }

    /**
     * Does nothing once the player is released; otherwise plays and sets the controller to its
     * playing state.
     */
    public void playVideo() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.play();
        videoControllerView.onPlay();
    }

    /**
     * @return true while the player plays
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.getStatus() == MediaPlayer.PlayerState.PLAYING;
    }

    /**
     * Seeks in the player's local timeline; requires a live player.
     */
    public void seekTo(int quantizedPosition) {
        mediaPlayer.seekToLocalTime(quantizedPosition);
    }

    public void showProgressBar(boolean isVisible) {
        if (isVisible) {
            videoProgressBar.setVisibility(View.VISIBLE);
        } else {
            videoProgressBar.setVisibility(View.GONE);
        }
    }

    protected abstract void showVideoInCast();

    /**
     * Stops early if the player is RELEASED. Otherwise it loads the URL with empty metadata,
     * requests music-stream audio focus, binds the analytics session and starts preparation;
     * playback itself begins in onPrepared. A prepare failure is logged, and any other exception
     * in the sequence is logged as well, so none reaches the caller.
     */
    protected void startStreaming(String mediaLink) {
        MediaResource mediaResource =
                MediaResource.createFromUrl(mediaLink, new MetadataNode());

        try {
            if (mediaPlayer.getStatus() == MediaPlayer.PlayerState.RELEASED) return;

            mediaPlayer.replaceCurrentItem(mediaResource);
            audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            bindConvivaSession();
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

    /**
     * Gives up audio focus, closes the analytics session, releases the player and removes its view
     * from the frame. Clearing each field means a second call skips those steps; an
     * IllegalStateException from an already released player is only logged.
     */
    public void stopPlayback() {

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }

        try {
            if (convivaManager != null) {
                convivaManager.closeSession();
                convivaManager = null;
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            videoFrameLayout.removeAllViews();
        } catch (IllegalStateException e) {
            LogHelper.e(TAG, "MediaPlayer already released");
        }
    }

    /**
     * Passes the presenter's adaptive bitrate limits to the player; requires a live player.
     */
    @Override
    public void throttleVideo(ABRControlParameters abrControlParameters) {
        mediaPlayer.setABRControlParameters(abrControlParameters);
    }

    /**
     * Sizes the controller to the player and sets visibility, padding and margins for three cases:
     * fullscreen and not rotated, inline, and fullscreen and rotated. Returns early until the
     * frame and controller exist.
     */
    protected void updateVideoControllerViewLayout(int playerWidth,
                                                   int playerHeight,
                                                   boolean isFullScreen,
                                                   boolean isRotated,
                                                   boolean fullscreenEnabled90Device) {
        if (videoFrameLayout == null || this.videoControllerView == null) {
            return;
        }

        // New layout params are set only when the size differs, so an unchanged size leaves the
        // current params in place.
        if (videoControllerView.getWidth() != playerWidth || videoControllerView.getHeight() != playerHeight) {
            FrameLayout.LayoutParams mediaControlLayoutParams = new FrameLayout.LayoutParams(playerWidth,
                    playerHeight, Gravity.CENTER);
            videoControllerView.setLayoutParams(mediaControlLayoutParams);
        }

        boolean isNotRotated = !isRotated;

        final boolean hasSoftkeys = UIUtil.hasSoftKeys(getActivity());
        // A positive id means the platform defines a landscape navigation bar height; its pixel
        // size becomes the timer offset, and it is 0 otherwise.
        final int navBarHeightId = getResources()
                .getIdentifier("navigation_bar_height_landscape", "dimen", "android");

        final boolean hasKitKatOrGreaterSoftKeys = navBarHeightId > 0;
        final int navBarHeightKLP = hasKitKatOrGreaterSoftKeys ? getResources().getDimensionPixelSize(navBarHeightId) : 0;

        View loading = videoControllerView.findViewById(R.id.loading);
        View extra = videoControllerView.findViewById(R.id.extra);
        View miniController = videoControllerView.findViewById(R.id.mini_controller_layout);
        View chromeCastButton = videoControllerView.getChromecastButton();
        View endLayout = videoControllerView.findViewById(R.id.end_layout);
        View timerContainer = videoControllerView.findViewById(R.id.timer_container);

        // The parent of the loading view is the container whose right margin is adjusted below;
        // its params are read as LinearLayout params.
        ViewGroup endLayoutParameters = (ViewGroup) videoControllerView
                .findViewById(R.id.loading)
                .getParent();

        boolean applyEndLayoutMargin = false;
        int loadingExtraState;
        boolean removeMiniControllerPadding;
        // Fullscreen and not rotated hides loading and extra and removes padding; inline shows
        // them and removes padding; fullscreen and rotated shows them, pads the mini controller by
        // the status bar height, and adds the right margin only with softkeys and a defined
        // navigation bar height.
        if (isFullScreen && isNotRotated) {
            loadingExtraState = View.GONE;
            removeMiniControllerPadding = true;
        } else if (!isFullScreen) {
            loadingExtraState = View.VISIBLE;
            removeMiniControllerPadding = true;
        } else {
            applyEndLayoutMargin = hasKitKatOrGreaterSoftKeys && hasSoftkeys;
            loadingExtraState = View.VISIBLE;
            removeMiniControllerPadding = false;
        }

        if (loading != null) {
            loading.setVisibility(loadingExtraState);
        }
        if (extra != null) {
            extra.setVisibility(loadingExtraState);
        }

        if (miniController != null) {
            if (removeMiniControllerPadding) {
                miniController.setPadding(0, 0, 0, 0);
            } else {
                miniController.setPadding(0, videoControllerView.getStatusBarHeight(), 0, 0);
            }
        }

        if (endLayoutParameters != null) {
            LinearLayout.LayoutParams endLayoutLp = (LinearLayout.LayoutParams) endLayoutParameters.getLayoutParams();
            if (applyEndLayoutMargin) {
                int rightMargin = (int) getResources().getDimension(R.dimen.fullscreen_endlayout_margin_right_softkeys_landscape);
                endLayoutLp.setMargins(endLayoutLp.leftMargin,
                        endLayoutLp.topMargin,
                        UIUtil.dpToPx(getContext(), rightMargin),
                        endLayoutLp.bottomMargin);
            } else {
                endLayoutLp.setMargins(endLayoutLp.leftMargin, endLayoutLp.topMargin, 0, endLayoutLp.bottomMargin);
            }
            endLayoutParameters.setLayoutParams(endLayoutLp);
        }

        // On every call the cast button is reset to wrap its content, centered.
        if (chromeCastButton != null) {
            LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutp.gravity = Gravity.CENTER;
            chromeCastButton.setLayoutParams(layoutp);
        }

        if (endLayout != null && timerContainer != null) {
            RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) endLayout.getLayoutParams();
            FrameLayout.LayoutParams timerContainerParams = (FrameLayout.LayoutParams) timerContainer.getLayoutParams();

            // Inline: a bottom margin is applied only when rotated, with softkeys and
            // fullscreenEnabled90Device set; in every other inline case the bottom margin is 0.
            if (!isFullScreen) {
                if (isRotated && hasSoftkeys && fullscreenEnabled90Device) {
                    int rightMargin = (int) getResources().getDimension(R.dimen.inline_endlayout_margin_right_softkeys_portrait);
                    endLayoutParams.setMargins(endLayoutParams.leftMargin,
                            endLayoutParams.topMargin,
                            endLayoutParams.rightMargin,
                            UIUtil.dpToPx(getContext(), rightMargin));
                } else {
                    endLayoutParams.setMargins(endLayoutParams.leftMargin, endLayoutParams.topMargin, endLayoutParams.rightMargin, 0);
                }
                endLayout.setLayoutParams(endLayoutParams);
            } else {
                // Offset the timer by the navigation bar height only on a rotated
                // fullscreen device that has softkeys.
                boolean isFullscreenSoftkeysDevice = isRotated && hasSoftkeys && hasKitKatOrGreaterSoftKeys;
                if (isFullscreenSoftkeysDevice) {
                    timerContainerParams.setMargins(timerContainerParams.leftMargin, timerContainerParams.topMargin,
                            navBarHeightKLP, timerContainerParams.bottomMargin);
                } else {
                    timerContainerParams.setMargins(timerContainerParams.leftMargin, timerContainerParams.topMargin, 0, timerContainerParams.bottomMargin);
                }

                timerContainer.setLayoutParams(timerContainerParams);
            }
        }
    }
}
