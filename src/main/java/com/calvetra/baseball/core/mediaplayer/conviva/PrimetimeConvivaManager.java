/*
 * Reports playback of an Adobe Primetime MediaPlayer to Conviva LivePass. init sets LivePass up
 * with the customer key and, if present, a gateway URL. createSession wraps the player in a proxy
 * and opens a LivePass session, and closeSession ends that session and releases the proxy. The
 * session id and the proxy are the shared state, with INVALID_SESSION_ID meaning no session is
 * open. The package-private @VisibleForTesting methods hold every static LivePass call and the
 * proxy construction, so tests can override them.
 */
package com.calvetra.baseball.core.mediaplayer.conviva;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.adobe.mediacore.MediaPlayer;
import com.conviva.ConvivaContentInfo;
import com.conviva.LivePass;
import com.conviva.streamerProxies.adobe.PrimeTimeDefaultMediaPlayerProxy;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class PrimetimeConvivaManager implements ConvivaManager<MediaPlayer> {

    /**
     * Sentinel for no open session; the constructor starts from it and closeSession returns to it.
     */
    public static final int INVALID_SESSION_ID = -1;

    private String customerKey;
    private String gatewayUrl;

    private boolean isLoggingEnabled;

    private int currentConvivaSessionId;
    private PrimeTimeDefaultMediaPlayerProxy mediaPlayerProxy;

    public PrimetimeConvivaManager(String customerKey, String gatewayUrl, boolean isLoggingEnabled) {
        this.customerKey = customerKey;
        this.gatewayUrl = gatewayUrl;
        this.isLoggingEnabled = isLoggingEnabled;

        currentConvivaSessionId = INVALID_SESSION_ID;
    }

    @Override
    public void init(Context context) {
        try {
            // TextUtils.isEmpty treats null and an empty string alike, so either one selects plain
            // init with null settings.
            if (!TextUtils.isEmpty(gatewayUrl)) {
                Map<String, Object> settings = new HashMap<>();
                settings.put("gatewayUrl", gatewayUrl);
                livepassInit(customerKey, settings, context);
            } else {
                livepassInit(customerKey, null, context);
            }

            // Traces stay off unless logging was requested in the constructor.
            if (!isLoggingEnabled) {
                return;
            }

            LivePass.toggleTraces(true);
        } catch (Exception ex) {
            // Any exception during setup, including from livepassInit, is logged here and not
            // rethrown, so init never throws.
            Timber.e("Exception occured trying to setup conviva");
        }
    }

    @Override
    public void createSession(MediaPlayer mediaPlayer, String assetName, Map<String, String> metadata, String streamUrl, boolean isLive, String deviceId, String viewerId) {
        // Built before the try, so an exception from it reaches the caller instead of being
        // logged.
        ConvivaContentInfo contentInfo = createConvivaContentInfo(assetName, metadata, streamUrl, isLive, deviceId, viewerId);

        try {
            // An open session is cleaned up first so only one id is tracked; the proxy is kept for
            // reuse.
            if (currentConvivaSessionId != INVALID_SESSION_ID) {
                livePassCleanupSession(currentConvivaSessionId);
            }

            // While a proxy exists, the mediaPlayer argument is not used; a new proxy is built
            // only after closeSession has cleared the old one.
            if (mediaPlayerProxy == null) {
                mediaPlayerProxy = createProxy(mediaPlayer);
            }

            currentConvivaSessionId = livePassCreateSession(mediaPlayerProxy, contentInfo);
        } catch (Exception ex) {
            Timber.e("Failed to create session:", ex);
        }
    }

    @Override
    public void closeSession() {
        // Does nothing when no session is open. Otherwise it runs session cleanup, then proxy
        // cleanup, then resets both fields, so the next createSession starts with a new proxy.
        if (currentConvivaSessionId != INVALID_SESSION_ID) {
            livePassCleanupSession(currentConvivaSessionId);
            mediaPlayerProxy.Cleanup();
            mediaPlayerProxy = null;

            currentConvivaSessionId = INVALID_SESSION_ID;
        }
    }

    public int getCurrentSessionId() {
        return currentConvivaSessionId;
    }

    @VisibleForTesting
    void livepassInit(String customerKey, Map<String, Object> settings, Context context) throws Exception {
        if (settings != null) {
            LivePass.initWithSettings(customerKey, settings, context);
        } else {
            LivePass.init(customerKey, context);
        }
    }

    @VisibleForTesting
    void livePassCleanupSession(int sessionId) {
        LivePass.cleanupSession(sessionId);
    }

    @VisibleForTesting
    PrimeTimeDefaultMediaPlayerProxy createProxy(MediaPlayer mediaPlayer) throws Exception {
        return new PrimeTimeDefaultMediaPlayerProxy(mediaPlayer);
    }

    @VisibleForTesting
    int livePassCreateSession(Object proxy, ConvivaContentInfo contentInfo) throws Exception {
        return LivePass.createSession(proxy, contentInfo);
    }

    @VisibleForTesting
    ConvivaContentInfo createConvivaContentInfo(String assetName, Map<String, String> metadata, String streamUrl, boolean isLive, String deviceId, String viewerId) {
        ConvivaContentInfo contentInfo = new ConvivaContentInfo(assetName, metadata);
        contentInfo.streamUrl = streamUrl;
        contentInfo.isLive = isLive;
        contentInfo.deviceId = deviceId;

        // An empty or null viewerId leaves the ConvivaContentInfo default in place.
        if (!TextUtils.isEmpty(viewerId)) {
            contentInfo.viewerId = viewerId;
        }

        return contentInfo;
    }
}
