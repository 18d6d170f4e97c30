/*
 * Connects the car's media browser and media session to the audio helper. onCreate builds the
 * session, the helper that drives it and the status receiver, and onDestroy tears these down.
 * Browsing the root lists the day's games through the helper, and browsing a game id lists that
 * game's feeds from the helper's game provider. Session commands are forwarded to the helper.
 * playAudio and stopAudio start and stop a separate audio service, and that service's status
 * broadcasts become the session's playback states.
 */
package com.brivovex.mobile.android.gameday.auto;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.media.MediaBrowserService;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.auto.model.AutoMediaNode;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.lib.media.data.AudioState;
import com.brivovex.mobile.android.lib.media.data.StatusBean;
import com.brivovex.mobile.android.lib.media.flows.MFFlow;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.MediaFrameworkRequestDataBundle;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Game audio in Android Auto: lists the day's games with audio (and each game's feeds) to the car and plays the
 * chosen feed through {@link AtBatAudioMediaService}. Only users with the audio feature get a stream; the media
 * framework checks their entitlement again.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AtBatAutoMediaService extends MediaBrowserService {

    private static final String TAG = AtBatAutoMediaService.class.getSimpleName();
    /**
     * The one root id handed to every browsing client; onLoadChildren treats any other parent id
     * as a game id.
     */
    static final String MEDIA_ROOT_ID = "atbat_audio_root";

    @Inject
    FeatureManager featureManager;
    @Inject
    OverrideStrings overrideStrings;
    @Inject
    TeamHelper teamHelper;

    private MediaSession mediaSession;
    /**
     * Set in onCreate; the status receiver, every session callback and both browse methods call
     * into it.
     */
    AtBatAutoMediaHelper mediaHelper;

    private final BroadcastReceiver audioStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a status falls back to StatusBean.UNKNOWN. Codes other than the
            // four handled below leave the session's playback state unchanged.
            int statusCode = intent.getIntExtra("status", StatusBean.UNKNOWN);
            if (statusCode == StatusBean.MEDIA_PLAYBACK_STARTED) {
                mediaHelper.updatePlaybackState(PlaybackState.STATE_PLAYING);
            } else if (statusCode == StatusBean.MEDIA_PLAYBACK_IS_BUFFERING) {
                mediaHelper.updatePlaybackState(PlaybackState.STATE_BUFFERING);
            } else if (statusCode == StatusBean.KILL_PLAY_SERVICE_EXCEPTION
                    || statusCode == StatusBean.STREAM_INTERRUPTING_DEVICE_CALL) {
                mediaHelper.updatePlaybackState(PlaybackState.STATE_STOPPED);
            }
        }
    };

    private final MediaSession.Callback sessionCallback = new MediaSession.Callback() {
        @Override
        public void onPlay() {
            // Play with no media id chosen leaves the pick of game and feed to the helper.
            mediaHelper.playDefaultFeed();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // The media id is one of the items this service listed in onLoadChildren.
            mediaHelper.playByMediaId(mediaId, extras);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            mediaHelper.playBySearchQuery(query, extras);
        }

        @Override
        public void onStop() {
            mediaHelper.stopCurrentFeed();
        }

        @Override
        public void onSkipToNext() {
            mediaHelper.goToNextFeed();
        }

        @Override
        public void onSkipToPrevious() {
            mediaHelper.goToPreviousFeed();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first: the helper built below is handed the injected managers, which
        // are null until now.
        DaggerInjector.getInstance().getComponent().inject(this);

        mediaSession = new MediaSession(this, TAG);
        // The token tells connecting browser clients which session to control.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setCallback(sessionCallback);
        // Without these flags the session would not receive media buttons or transport controls
        // from the car.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaHelper = new AtBatAutoMediaHelper(this, mediaSession, new Handler(), featureManager, overrideStrings, teamHelper);
        // The helper shows its default feed, then starts its periodic updates; onDestroy stops
        // those updates.
        mediaHelper.showDefaultFeed();
        mediaHelper.startAutoUpdate();

        // Registered only after the helper exists, because onReceive calls it. The matching
        // unregister is in onDestroy; Android throws if a receiver is unregistered twice or never
        // registered.
        registerReceiver(audioStatusReceiver, new IntentFilter("com.brivovex.mobile.android.gameday.audio.audioservicestatus"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaHelper.stopAutoUpdates();
        unregisterReceiver(audioStatusReceiver);
        mediaSession.release();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, with no check of its package and no extras.
        return new BrowserRoot(MEDIA_ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        // The game list is fetched asynchronously; the helper fills the result itself.
        if (MEDIA_ROOT_ID.equals(parentId)) {
            mediaHelper.getAudioGames(parentId, result);
            return;
        }
        // a game: its feeds
        AutoMediaNode node = mediaHelper.audioGameProvider.getGameWithGameId(parentId);
        // A game id no longer in the provider's list answers with an empty list rather than null.
        result.sendResult(node != null ? node.getFeedMediaItemList() : new ArrayList<MediaBrowser.MediaItem>());
    }

    /**
     * Asks the media framework for the feed's stream and plays it; users without the audio feature get none.
     */
    public void playAudio(final AutoMediaNode node, final AudioFeed feed) {
        // Checked on the caller's thread before any work. A null feed, or no identity holding the
        // audio feature, stops the current feed instead of playing.
        if (feed == null || featureManager.getIdentityWithFeature(FeatureManager.FEATURE_AUDIO) == null) {
            LogHelper.d(TAG, "no audio feature or no feed; not playing");
            mediaHelper.stopCurrentFeed();
            return;
        }
        // The media framework flow runs on the background scheduler, so everything up to the catch
        // is off the caller's thread.
        ThreadHelper.getScheduler().submit(new Runnable() {
            @Override
            public void run() {
                // The request starts from the bundled raw config, then gets the feed's content and
                // event ids and this device's id.
                MFRequestData requestData = new MediaFrameworkRequestDataBundle(R.raw.mfconfig).getRequestData();
                requestData.setContentId(feed.getContentId());
                requestData.setEventId(feed.getCalendarEventId());
                requestData.setDeviceId(DeviceHelper.getAndroidDeviceId());
                try {
                    UserVerifiedMediaResponse response = new MFFlow(requestData, true, false, IAPIdentityManager.getInstance()).executeFlow();
                    AudioState audioState = new AudioState(node.getGameFlags().getGame(), feed.getAudioNode(), response, requestData);
                    // The old intended state is reset before the new one replaces it. The audio
                    // service is started only after the state and the feed id are stored.
                    GamedayApplication.getInstance().getIntendedAudioState().reset();
                    GamedayApplication.getInstance().setIntendedAudioState(audioState);
                    GamedayApplication.getInstance().setAudioFeedId(feed.getUniqueString());
                    startService(new Intent(AtBatAutoMediaService.this, AtBatAudioMediaService.class));
                } catch (final CalvetraException e) {
                    LogHelper.e(TAG, "unable to get the audio stream", e);
                    // The catch runs on the scheduler's thread, so the stop is posted to the main
                    // looper, where the session callbacks also run.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mediaHelper.stopCurrentFeed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the audio being played.
     */
    public void stopAudio() {
        // The stored feed id is overwritten before the service stops.
        GamedayApplication.getInstance().setAudioFeedId("-999");
        stopService(new Intent(this, AtBatAudioMediaService.class));
    }
}
