/*
 * Plays a single video given only a title, a content id and a media URL, using the player
 * machinery of its superclass. newInstance stores the three strings as fragment arguments, and
 * onActivityCreated reads them back before it builds the controller overlay. That overlay's
 * MediaPlayerControl callbacks are forwarded to a VideoViewImpl, and beginPlayback streams the
 * media URL directly. When a cast session is connected and a content id exists, showVideoInCast
 * hands cast data built from the id, the title and the current position to the cast helper. The
 * session-binding hook and the feed-request callbacks have empty bodies.
 */
package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastData;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastDataHighlight;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.dagger.components.videos.DaggerAtBatVideoPlayerComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.AtBatVideoPlayerModule;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.VideoHelper;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;
import com.brivovex.mobile.android.uicomponents.controller.BaseVideoFeed;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView;
import com.brivovex.mobile.android.uicomponents.controller.VideoFeed;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AdHocVideoPlayerFragment extends AtBatVideoPlayerFragment {

    /**
     * Argument keys used by both newInstance and onActivityCreated; their literal values matter
     * only in that the two sides use the same constants.
     */
    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_CONTENTID = "contetnId";
    private static final String BUNDLE_KEY_MEDIAURL = "mediaUrl";

    private static final String TAG = AdHocVideoPlayerFragment.class.getSimpleName();

    /**
     * Filled by injectDaggerMembers; this class reads these four only in showVideoInCast, to build
     * and send cast data.
     */
    @Inject MLBCastHelper mlbCastHelper;
    @Inject FeatureManager featureManager;
    @Inject OverrideStrings overrideStrings;
    @Inject TeamHelper teamHelper;

    /**
     * Copied from the arguments in onActivityCreated and null before that, so
     * initializeVideoControls and beginPlayback depend on that call having run.
     */
    private String mediaUrl;
    private String contentId;
    private String title;

    /**
     * One-element list holding the generic thumbnail feed, rebuilt each time
     * initializeVideoControls runs.
     */
    private List<VideoFeed> feeds;

    /**
     * Player behind the controller callbacks; it is assigned before setController, so the
     * callbacks can assume it is non-null.
     */
    private VideoViewImpl videoView;


    /**
     * Values go into the argument bundle rather than into fields, so they survive the framework
     * re-creating the fragment.
     */
    public static AdHocVideoPlayerFragment newInstance(String title, String contentId, String mediaUrl) {
        AdHocVideoPlayerFragment playerFragment = new AdHocVideoPlayerFragment();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_CONTENTID, contentId);
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putString(BUNDLE_KEY_MEDIAURL, mediaUrl);

        playerFragment.setArguments(bundle);
        return playerFragment;
    }

    /**
     * Order matters: the controller view must exist before its cast button is registered and its
     * callbacks are set, and videoView must exist before any callback can run.
     */
    @Override
    protected void initializeVideoControls() {

        //Populate the feeds for the generic view
        BaseVideoFeed feed = new BaseVideoFeed();
        feed.setResourceId(R.drawable.generic_video_thumb);
        feed.setStation(title);
        feeds = new ArrayList<>();
        feeds.add(feed);

        videoControllerView = new VideoControllerView(getContext());
        // The route button is registered only when a cast manager exists, but the next step hides
        // it either way.
        if(videoCastManager != null) {
            videoCastManager.addMediaRouterButton(videoControllerView.getChromecastButton());
        }
        videoControllerView.getChromecastButton().setVisibility(View.GONE);
        videoView = new VideoViewImpl(this);
        // Start, pause, seek, duration and position are forwarded to videoView, and isPlaying
        // reads its inner player directly. The remaining methods report fixed capabilities.
        videoControllerView.setController(new VideoControllerView.MediaPlayerControl() {
            @Override
            public void start() {
                videoView.start();
            }

            @Override
            public void pause() {
                videoView.pause();
            }

            @Override
            public long getDuration() {
                return videoView.getDuration();
            }

            @Override
            public long getCurrentPosition() {
                return videoView.getCurrentPosition();
            }

            @Override
            public void seekTo(long pos) {
                videoView.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return videoView.mVideoPlayer.isPlaying();
            }

            // No buffering progress is reported; the value is always 0.
            @Override
            public int getBufferPercentage() {
                return 0;
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            // Full screen is always reported as off, and the toggle does nothing.
            @Override
            public boolean isFullScreen() {
                return false;
            }

            @Override
            public void toggleFullScreen() {
            }

        });

        // The overlay is sized to the display's pixel size at the moment this runs, for example
        // 1080x1920 in portrait, and it is not resized here later.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // The stored caption preference is applied before the overlay is shown. The view is then
        // set up as live and put into its playing state.
        boolean ccSettingValue = VideoHelper.getCaptionSettingValue();
        videoControllerView.onCC(ccSettingValue);
        videoControllerView.setVideoType(VideoControllerView.VideoType.LIVE);
        videoControllerView.onPlay();
        videoFrameLayout.addView(videoControllerView, params);
    }

    @Override
    protected void beginPlayback() {
        // No entitlement or feed request is made; the URL taken from the arguments is streamed as
        // is.
        startStreaming(mediaUrl);
    }

    @Override
    public void injectDaggerMembers() {
        // Builds the component from the application component plus a module bound to this
        // fragment, then fills the @Inject fields.
        DaggerAtBatVideoPlayerComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .atBatVideoPlayerModule(new AtBatVideoPlayerModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes the fragment was made by newInstance, so getArguments holds the three keys. The
        // fields must be set before initializeVideoControls, which reads title.
        contentId = bundle.getString(BUNDLE_KEY_CONTENTID);
        title = bundle.getString(BUNDLE_KEY_TITLE);
        mediaUrl = bundle.getString(BUNDLE_KEY_MEDIAURL);
        initializeVideoControls();
    }

    @Override
    protected void bindConvivaSession() {
        //Conviva is not used for adhoc video
    }


    @Override
    protected void showVideoInCast() {
        // Casting happens only with a connected manager and a non-empty content id; otherwise
        // nothing happens. The position is passed as decimal text, e.g. 42000 becomes "42000".
        if(videoCastManager != null && videoCastManager.isConnected() && !TextUtils.isEmpty(contentId)) {
            MLBCastData mlbCastData = MLBCastDataHighlight.getCastData(contentId, title, Long.toString(getCurrentPosition()), false, featureManager, overrideStrings, teamHelper);
            // Cast failures are logged at debug level and swallowed, so local playback goes on
            // unaffected.
            try {
                mlbCastHelper.proceedToCastIntent(getContext(), mlbCastData);
            } catch (CastNotEnabledException e) {
                LogHelper.d(TAG, "CastNotEnabledException " + e.getMessage());
            } catch (CastNotSupportedException ex) {
                LogHelper.d(TAG, "CastNotSupportedException " + ex.getMessage());
            }
        }
    }

    @Override
    public void onMLBTvRequestSuccess(UserVerifiedMediaResponse userMediaResponse, com.brivovex.mobile.android.gameday.gameday.VideoFeed feed) {
        //unused

    }

    @Override
    public void onMLBNRequestSuccess(MLBNMFResponseData mlbnmfResponseData) {
        //unused

    }

    @Override
    public void onMLBTvRequestFailed(CalvetraException e) {
        //unused

    }

    @Override
    public void onMLBNRequestError(Throwable throwable) {
        //unused

    }

}
