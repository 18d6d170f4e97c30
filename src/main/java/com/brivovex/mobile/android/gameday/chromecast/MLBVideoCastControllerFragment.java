/*
 * Keeps the cast controller screen's work in a retained fragment, so its state outlives
 * re-creation of the activity. onAttach takes the host activity as the MLBVideoCastController it
 * drives, and onCreate injects members, gets the cast manager and unbundles the media from its
 * arguments. onResume either loads that media once or shows what the receiver is already playing.
 * While resumed, a cast consumer reflects receiver status changes and a one-second loop refreshes
 * the seek bar, and onPause undoes both. Screen controls go to the cast manager, and caption or
 * feed changes reload the media with edited custom data.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cast controller screen's work, kept across its re-creation: starts the media handed to the screen on the
 * receiver, follows the receiver's playback (state, position, feed) onto the screen, and passes the screen's
 * controls (play/pause, seeking, closed captions, feed switching) to the receiver.
 */
public class MLBVideoCastControllerFragment extends Fragment implements OnVideoCastControllerListener {

    private static final String TAG = MLBVideoCastControllerFragment.class.getSimpleName();

    /**
     * newInstance nests the whole extras bundle under this key in the fragment's arguments;
     * onCreate and onResume read it back from there.
     */
    private static final String KEY_ARGUMENTS = "extras";
    private static final int SEEKBAR_UPDATE_INTERVAL_IN_MILLIS = 1000;

    @Inject
    FeatureManager featureManager;

    @Inject
    MLBCastHelper mlbCastHelper;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    MLBMetaDataPopulator mlbMetaDataPopulator;

    @Inject
    TeamHelper teamHelper;

    private MLBVideoCastController castController;
    private VideoCastManager castManager;
    private MediaInfo selectedMedia;
    /**
     * Set once the arguments' media has been loaded, so a later resume only mirrors the receiver
     * instead of loading it again.
     */
    private boolean mediaStarted = false;
    /**
     * True while the user drags the seek bar; updateSeekbar then returns early so receiver
     * positions don't overwrite the drag.
     */
    private boolean trackingTouch = false;
    private final Handler handler = new Handler();

    /**
     * Once posted it reposts itself every SEEKBAR_UPDATE_INTERVAL_IN_MILLIS, so it keeps running
     * until removeCallbacks in onPause or a touch handler stops it.
     */
    private final Runnable updateSeekbarRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekbar();
            handler.postDelayed(this, SEEKBAR_UPDATE_INTERVAL_IN_MILLIS);
        }
    };

    private final VideoCastConsumerImpl castConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            updatePlayerStatus();
        }

        @Override
        public void onDisconnected() {
            // The screen may already be detached, in which case there is nothing to close.
            if (castController != null) {
                castController.closeActivity();
            }
        }
    };

    /**
     * @param extras the screen's intent extras: the media (as a bundle), where to start and whether to start it
     */
    public static MLBVideoCastControllerFragment newInstance(Bundle extras) {
        MLBVideoCastControllerFragment fragment = new MLBVideoCastControllerFragment();
        Bundle arguments = new Bundle();
        arguments.putBundle(KEY_ARGUMENTS, extras);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MLBVideoCastController; any other host fails this cast
        // with a ClassCastException.
        castController = (MLBVideoCastController) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps selectedMedia and mediaStarted across configuration
        // changes.
        setRetainInstance(true);
        DaggerInjector.getInstance().getComponent().inject(this);

        try {
            // castManager stays null when cast is not enabled or not supported; onResume then
            // closes the screen rather than using it.
            castManager = GamedayApplication.getCastManager(getActivity(), mlbMetaDataPopulator);
        } catch (CastNotEnabledException e) {
            LogHelper.d(TAG, "Cast is not enabled");
        } catch (CastNotSupportedException e) {
            LogHelper.d(TAG, "Cast is not supported");
        }

        Bundle extras = getArguments().getBundle(KEY_ARGUMENTS);
        if (extras != null) {
            Bundle mediaWrapper = extras.getBundle(VideoCastManager.EXTRA_MEDIA);
            if (mediaWrapper != null) {
                selectedMedia = Utils.bundleToMediaInfo(mediaWrapper);
            }
        }
        // castController is already set here because onAttach runs before onCreate.
        castController.setOnVideoCastControllerChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (castManager == null || !castManager.isConnected()) {
            castController.closeActivity();
            return;
        }
        // The consumer registration and the UI counter increment here are undone in onPause.
        castManager.addVideoCastConsumer(castConsumer);
        castManager.incrementUiCounter();

        Bundle extras = getArguments().getBundle(KEY_ARGUMENTS);
        // The media is loaded only on the first resume whose extras set EXTRA_SHOULD_START
        // (default false), starting at EXTRA_START_POINT or 0; otherwise the screen just mirrors
        // the receiver.
        if (!mediaStarted && selectedMedia != null && extras != null
                && extras.getBoolean(VideoCastManager.EXTRA_SHOULD_START, false)) {
            mediaStarted = true;
            loadMedia(selectedMedia, extras.getInt(VideoCastManager.EXTRA_START_POINT, 0));
        } else {
            updatePlayerStatus();
        }
        // Starts the seek bar loop; onPause removes it so it stops while the screen is not
        // resumed.
        handler.post(updateSeekbarRunnable);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(updateSeekbarRunnable);
        if (castManager != null) {
            castManager.removeVideoCastConsumer(castConsumer);
            castManager.decrementUiCounter();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        castController = null;
        super.onDetach();
    }

    @Override
    public void onPlayPauseClicked(View v) throws TransientNetworkDisconnectionException, NoConnectionException {
        castManager.togglePlayback();
    }

    /**
     * The screen was made anew around this fragment: shows the receiver's playback on it.
     */
    @Override
    public void onConfigurationChanged() {
        updatePlayerStatus();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags are echoed to the screen, against the bar's own max, so the screen follows
        // the thumb; receiver positions arrive through updateSeekbar instead.
        if (fromUser && castController != null) {
            castController.updateSeekbar(progress, seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
        // Stops the loop during the drag so the thumb is not moved under the finger.
        handler.removeCallbacks(updateSeekbarRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        try {
            // Seeks to where the drag ended; a failed seek is only logged, and the bar catches up
            // on the next tick.
            castManager.seek(seekBar.getProgress());
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to seek", e);
        }
        // Removing before posting leaves a single pending loop.
        handler.removeCallbacks(updateSeekbarRunnable);
        handler.post(updateSeekbarRunnable);
    }

    /**
     * Turns the captions of the media playing on or off: the media goes again to the receiver, from where it is,
     * with the setting in its custom data.
     */
    public void onClosedCaptionClicked(boolean enabled) throws TransientNetworkDisconnectionException,
            NoConnectionException, JSONException {
        MediaInfo media = castManager.getRemoteMediaInformation();
        if (media == null) {
            return;
        }
        // Missing custom data becomes a new object, so the caption flag is always present in what
        // gets loaded.
        JSONObject customData = media.getCustomData() != null ? media.getCustomData() : new JSONObject();
        customData.put(MLBCastData.KEY_CLOSED_CAPTION, enabled);
        // The position is cast from long to int because loadMedia takes an int; the media restarts
        // there.
        int position = (int) castManager.getCurrentMediaPosition();
        loadMedia(copyWithCustomData(media, media.getContentId(), customData), position);
    }

    /**
     * Plays another feed of the game playing, from the start for an archived game or live otherwise.
     *
     * @param contentFeed the feed picked, as in the custom data's feeds
     * @param feeds all the game's feeds
     */
    public void onFeedSwitched(JSONObject contentFeed, JSONArray feeds) {
        try {
            MediaInfo media = castManager.getRemoteMediaInformation();
            // When the receiver reports no media, the media handed to the screen is used instead.
            if (media == null) {
                media = selectedMedia;
            }
            // Rebuilt from its string form, so the edits below go into a new object rather than
            // into the one held by media.
            JSONObject customData = media.getCustomData() != null
                    ? new JSONObject(media.getCustomData().toString()) : new JSONObject();
            String contentId = contentFeed.optString(MLBCastData.KEY_CONTENT_ID);
            customData.put(MLBCastData.KEY_CONTENT_ID, contentId);
            customData.put(MLBCastData.KEY_STATION, contentFeed.optString(MLBCastData.KEY_STATION));
            customData.put(MLBCastData.KEY_PRESPECTIVE, contentFeed.optString(MLBCastData.KEY_PRESPECTIVE));
            customData.put(MLBCastData.KEY_IMAGE_RES_ID, contentFeed.optInt(MLBCastData.KEY_IMAGE_RES_ID));
            // The current-time entry is set to the string "-1", and the load below starts at
            // position 0.
            customData.put(MLBCastData.KEY_CURRENT_TIME, "-1");
            customData.put(MLBCastData.KEY_FEEDS, feeds);
            // The picked feed's content id becomes the content id of the copy as well as a custom
            // data entry.
            loadMedia(copyWithCustomData(media, contentId, customData), 0);
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to switch the feed", e);
        }
    }

    private MediaInfo copyWithCustomData(MediaInfo media, String contentId, JSONObject customData) {
        // Only the content id and the custom data change; content type, stream type, duration and
        // metadata are taken from media.
        return new MediaInfo.Builder(contentId)
                .setContentType(media.getContentType())
                .setStreamType(media.getStreamType())
                .setStreamDuration(media.getStreamDuration())
                .setMetadata(media.getMetadata())
                .setCustomData(customData)
                .build();
    }

    private void loadMedia(MediaInfo media, int position) {
        if (castController != null) {
            // The loading indicator is shown before the call and hidden here only on failure, when
            // the screen is also closed.
            castController.showLoading(true);
        }
        try {
            // true starts playback as soon as the media has loaded.
            castManager.loadMedia(media, true, position);
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to load the media on the receiver", e);
            if (castController != null) {
                castController.showLoading(false);
                castController.closeActivity();
            }
        }
    }

    final void updatePlayerStatus() {
        // Does nothing while detached, without a cast manager or when disconnected.
        if (castController == null || castManager == null || !castManager.isConnected()) {
            return;
        }
        int state = castManager.getPlaybackStatus();
        castController.setPlaybackStatus(state);
        try {
            // Read through CastUtils with the populator, unlike updateSeekbar, which asks the cast
            // manager directly.
            MediaInfo media = CastUtils.getRemoteMediaInformation(castManager, mlbMetaDataPopulator);
            if (media != null) {
                castController.setStreamType(media.getStreamType());
                if (media.getMetadata() != null) {
                    castController.setLine1(media.getMetadata().getString(MediaMetadata.KEY_TITLE));
                }
                JSONObject customData = media.getCustomData();
                if (customData != null) {
                    // The caption toggle is only set when the key exists, so media without it
                    // leaves the toggle as it was.
                    if (customData.has(MLBCastData.KEY_CLOSED_CAPTION)) {
                        castController.setClosedCaption(customData.optBoolean(MLBCastData.KEY_CLOSED_CAPTION));
                    }
                    castController.updateCustomUI(customData);
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to read the media on the receiver", e);
        }
        // Controls are enabled only while playing or paused; a buffering or idle state, for
        // example, disables them.
        castController.updateControllersStatus(state == MediaStatus.PLAYER_STATE_PLAYING
                || state == MediaStatus.PLAYER_STATE_PAUSED);
        updateSeekbar();
    }

    final void updateSeekbar() {
        // Skips while the user drags, while detached, or when there is no connected cast manager.
        if (trackingTouch || castController == null || castManager == null || !castManager.isConnected()) {
            return;
        }
        try {
            MediaInfo media = castManager.getRemoteMediaInformation();
            if (media != null) {
                // Position and duration are cast from long to int for the seek bar.
                castController.updateSeekbar((int) castManager.getCurrentMediaPosition(),
                        (int) media.getStreamDuration());
            }
        } catch (Exception e) {
            LogHelper.w(TAG, "Failed to read the playback position", e);
        }
    }
}
