/*
 * Plays one video full screen. onCreate builds a media player whose view fills a frame, lays a
 * controller view over it that drives the player through an adapter, then prepares the URL from
 * the intent and shows a progress bar. Player events drive the rest: preparation hides the bar and
 * starts playback, an error state shows a dialog whose dismissal finishes the activity, and the
 * end of playback also finishes it. onPause pauses a playing video, and onDestroy dismisses the
 * dialog and releases the player.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.adobe.mediacore.DefaultMediaPlayer;
import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.MediaPlayer.PlayerState;
import com.adobe.mediacore.MediaPlayerNotification;
import com.adobe.mediacore.MediaResource;
import com.adobe.mediacore.metadata.MetadataNode;
import com.adobe.mediacore.metadata.TimedMetadata;
import com.adobe.mediacore.utils.TimeRange;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView;

import javax.inject.Inject;

/**
 * Plays a video (its URL and title under the keys of {@link VideoPlayerActivity}) full screen on a tablet, with no
 * ads, and closes when the video ends.
 */
public class TabletVideoPlayerActivity extends AppCompatActivity implements MediaPlayer.PlaybackEventListener {
    private static final String TAG = "TabletVideoPlayerActivity";

    @Inject
    OverrideStrings overrideStrings;

    private MediaPlayer mediaPlayer;
    private VideoControllerView controllerView;
    private ProgressBar progressBar;
    /**
     * Built once in onCreate; its message is set only when playback fails.
     */
    private AlertDialog dialog;

    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, which reads overrideStrings.
        injectDaggerMembers();
        setContentView(R.layout.activity_tablet_video_player);

        FrameLayout videoFrame = (FrameLayout) findViewById(R.id.tablet_video_frame);
        progressBar = (ProgressBar) findViewById(R.id.tablet_video_progressbar);

        mediaPlayer = DefaultMediaPlayer.create(this);
        // Registered before prepareToPlay, so onPrepared and error states are not missed.
        mediaPlayer.addEventListener(MediaPlayer.Event.PLAYBACK, this);
        // Added first, so the controller view added later draws on top of the video.
        videoFrame.addView(mediaPlayer.getView());

        controllerView = new VideoControllerView(this);
        controllerView.setController(new VideoControllerView.MediaPlayerControl() {
            @Override
            public void start() {
                // Play is only issued from the prepared or paused states; a tap while the player
                // is still preparing does nothing.
                if (mediaPlayer.getStatus() == PlayerState.PREPARED || mediaPlayer.getStatus() == PlayerState.PAUSED) {
                    mediaPlayer.play();
                }
            }

            @Override
            public void pause() {
                mediaPlayer.pause();
            }

            @Override
            public long getDuration() {
                // The duration is the length of the playback range; a range from 5000 to 65000
                // gives 60000.
                TimeRange range = mediaPlayer.getPlaybackRange();
                return range.getEnd() - range.getBegin();
            }

            @Override
            public long getCurrentPosition() {
                return mediaPlayer.getCurrentTime();
            }

            @Override
            public void seekTo(long pos) {
                mediaPlayer.seek(pos);
            }

            @Override
            public boolean isPlaying() {
                return mediaPlayer.getStatus() == PlayerState.PLAYING;
            }

            @Override
            public int getBufferPercentage() {
                // Always 0, so the controller shows no buffering progress.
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

            @Override
            public boolean isFullScreen() {
                // Always reported as full screen; the toggle below only hides the controller's
                // navigation.
                return true;
            }

            @Override
            public void toggleFullScreen() {
                controllerView.showNavigation(false);
            }
        });
        controllerView.setVideoType(VideoControllerView.VideoType.HIGHLIGHT);
        videoFrame.addView(controllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog = new AlertDialog.Builder(this)
                .setTitle(overrideStrings.getString(R.string.videos_dialog_title))
                .setPositiveButton(overrideStrings.getString(R.string.ok_button), null)
                .create();
        // Any dismissal, including the OK button, whose null listener still closes the dialog,
        // finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });

        String videoUrl = getIntent().getStringExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_URL);
        setTitle(getIntent().getStringExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_TITLE));
        progressBar.setVisibility(View.VISIBLE);
        // The resource carries empty metadata; only the URL comes from the intent.
        mediaPlayer.replaceCurrentItem(MediaResource.createFromUrl(videoUrl, new MetadataNode()));
        // Preparation runs asynchronously; playback starts in onPrepared.
        mediaPlayer.prepareToPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, and the controller is told so its play and pause state
        // matches.
        if (mediaPlayer.getStatus() == PlayerState.PLAYING) {
            mediaPlayer.pause();
            controllerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the player is released, so it does not outlive the
        // window.
        dialog.dismiss();
        mediaPlayer.release();
    }

    @Override
    public void onPrepared() {
        progressBar.setVisibility(View.GONE);
        // Playback starts as soon as the video is ready, with no user action.
        mediaPlayer.play();
        controllerView.onPlay();
    }

    @Override
    public void onStateChanged(PlayerState state, MediaPlayerNotification notification) {
        LogHelper.d(TAG, "Player State is " + state);
        // Other states are only logged; an error hides the bar and shows the message dialog.
        if (state == PlayerState.ERROR) {
            progressBar.setVisibility(View.GONE);
            dialog.setMessage(overrideStrings.getString(R.string.error_video_playback_error));
            dialog.show();
        }
    }

    @Override
    public void onPlayComplete() {
        // The activity closes when the video ends.
        finish();
    }

    /**
     * The remaining listener callbacks have no effect here.
     */
    @Override
    public void onUpdated() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onSizeAvailable(long height, long width) {
    }

    @Override
    public void onReplaceMediaPlayerItem() {
    }

    @Override
    public void onTimelineUpdated() {
    }

    @Override
    public void onTimedMetadata(TimedMetadata timedMetadata) {
    }

    @Override
    public void onProfileChanged(long profile, long time) {
    }

    @Override
    public void onRateSelected(float rate) {
    }

    @Override
    public void onRatePlaying(float rate) {
    }
}
