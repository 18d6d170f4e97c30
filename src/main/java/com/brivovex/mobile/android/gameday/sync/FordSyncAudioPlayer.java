/*
 * Turns a SYNC feed selection into playback. playFeed records the feed as current, cancels any
 * earlier lookup and queues requestAndPlay on a single worker thread. That worker asks the media
 * framework for the stream, then either starts the audio service or reports a failure status. A
 * result is applied only while its feed is still the current one, so a later playFeed or stopAudio
 * discards an earlier lookup that finishes late. currentFeed, audioPlaying and lastRequest are
 * shared between the caller's thread and the worker, and are read and written under the instance
 * lock.
 */
package com.brivovex.mobile.android.gameday.sync;

import android.content.Context;
import android.content.Intent;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.data.AudioState;
import com.brivovex.mobile.android.lib.media.exception.MediaBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaInvalidUserCredentialsException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;
import com.brivovex.mobile.android.lib.media.request.CalvetraMediaFrameworkUtil;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.MediaFrameworkRequestDataBundle;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Plays the audio of a game picked on SYNC through the app's audio service: asks the media framework for the
 * feed's stream (for the signed-in identity) and hands it to the service. What happens is shown on SYNC through the
 * proxy listener.
 */
public class FordSyncAudioPlayer {

    private static final String TAG = "SYNC_AudioPlayer";

    private final FordSyncProxyListener proxyListener;
    private final FeatureManager featureManager;
    /**
     * One worker thread, so stream lookups run one after another in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The lookup most recently queued, kept so the next playFeed or stopAudio can cancel it; null
     * when none is outstanding.
     */
    private Future<?> lastRequest;

    /**
     * The feed whose result may still be applied; startAudioService and failed compare against it
     * by reference to drop stale results.
     */
    private FordSyncFeed currentFeed;
    /**
     * Set true only after the audio service was started for the current feed; cleared by stopAudio
     * or by a failure for the current feed.
     */
    private boolean audioPlaying = false;

    public FordSyncAudioPlayer(FordSyncProxyListener proxyListener, FeatureManager featureManager,
            OverrideStrings overrideStrings, TeamHelper teamHelper) {
        this.proxyListener = proxyListener;
        this.featureManager = featureManager;
    }

    /**
     * Starts the audio of the feed; null only forgets the feed.
     */
    public synchronized void playFeed(final FordSyncFeed syncFeed) {
        // Set before anything else so that a lookup still running for the previous feed no longer
        // matches and its result is discarded.
        currentFeed = syncFeed;
        if (lastRequest != null) {
            // cancel(true) interrupts the worker if the lookup has started; if the fetch still
            // returns, the currentFeed check drops its result.
            lastRequest.cancel(true);
            lastRequest = null;
        }
        if (syncFeed == null) {
            return;
        }
        // A feed without audio is the placeholder for a game with no playable stream, so nothing
        // is fetched and SYNC shows "No Audio" at once.
        if (syncFeed.getAudioFeed() == null) {
            proxyListener.showAudioStatusMessage("No Audio");
            return;
        }

        proxyListener.showAudioStatusMessage("Loading");
        // The network fetch runs off the caller's thread; the status reads "Loading" until
        // startAudioService or failed replaces it.
        lastRequest = executor.submit(new Runnable() {
            @Override
            public void run() {
                requestAndPlay(syncFeed);
            }
        });
    }

    /**
     * Stops the audio service.
     */
    public synchronized void stopAudio() {
        audioPlaying = false;
        // Clearing the current feed makes a lookup already running discard its result instead of
        // restarting the service stopped below.
        currentFeed = null;
        if (lastRequest != null) {
            lastRequest.cancel(true);
            lastRequest = null;
        }
        Context context = proxyListener.getContext();
        context.stopService(new Intent(context, AtBatAudioMediaService.class));
    }

    /**
     * Synchronized so a caller sees the flag as last set by the worker thread.
     */
    public synchronized boolean isAudioAlreadyPlaying() {
        return audioPlaying;
    }

    /**
     * Runs on the worker thread. Builds the request from the bundled mfconfig resource and the
     * feed's ids, then fetches the stream URL for the signed-in identity.
     */
    final void requestAndPlay(FordSyncFeed syncFeed) {
        AudioFeed audioFeed = syncFeed.getAudioFeed();
        try {
            MFRequestData requestData = new MediaFrameworkRequestDataBundle(R.raw.mfconfig).getRequestData();
            // Falls back to an empty request so the feed's ids can still be set when the bundle
            // yields no data.
            if (requestData == null) {
                requestData = new MFRequestData();
            }
            requestData.setContentId(audioFeed.getContentId());
            requestData.setEventId(audioFeed.getCalendarEventId());
            requestData.setPlaybackScenario(audioFeed.getPlaybackScenario());
            requestData.setIdentity(featureManager.getIdentity());

            UserVerifiedMediaResponse response = new CalvetraMediaFrameworkUtil().fetchMediaUrl(requestData);
            startAudioService(syncFeed, response, requestData);
        } catch (MediaBlackoutException e) {
            LogHelper.w(TAG, "Audio blacked out", e);
            failed(syncFeed, "Blacked Out");
        } catch (MediaUnauthorisedUserException e) {
            LogHelper.w(TAG, "Audio not authorized", e);
            failed(syncFeed, "Not Authorized");
        } catch (MediaInvalidUserCredentialsException e) {
            LogHelper.w(TAG, "Audio not authorized", e);
            failed(syncFeed, "Not Authorized");
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to get the audio stream", e);
            failed(syncFeed, "Unavailable");
        }
    }

    /**
     * Only the part under the lock checks for staleness and starts the service; the "Playing"
     * status is sent after the lock is released.
     */
    private void startAudioService(FordSyncFeed syncFeed, UserVerifiedMediaResponse response,
            MFRequestData requestData) {
        synchronized (this) {
            if (syncFeed != currentFeed) {
                return;
            }
            AudioState audioState = new AudioState(syncFeed.getGame().getGame(), syncFeed.getAudioFeed().getAudioNode(),
                    response, requestData);
            // The application's previous intended audio state is reset, then replaced by one built
            // from the game, the feed's audio node and the framework's response, and the feed id
            // is recorded, all before the service is started.
            GamedayApplication.getInstance().getIntendedAudioState().reset();
            GamedayApplication.getInstance().setIntendedAudioState(audioState);
            GamedayApplication.getInstance().setAudioFeedId(syncFeed.getAudioFeed().getUniqueString());

            Context context = proxyListener.getContext();
            context.startService(new Intent(context, AtBatAudioMediaService.class));
            audioPlaying = true;
        }
        proxyListener.showAudioStatusMessage("Playing");
    }

    /**
     * Reports the failure only if the feed is still current; a failure of a superseded lookup
     * leaves audioPlaying and the status untouched.
     */
    private void failed(FordSyncFeed syncFeed, String status) {
        synchronized (this) {
            if (syncFeed != currentFeed) {
                return;
            }
            audioPlaying = false;
        }
        proxyListener.showAudioStatusMessage(status);
    }
}
