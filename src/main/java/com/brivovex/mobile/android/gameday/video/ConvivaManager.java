/*
 * Reports video playback to Conviva's LivePass analytics, keeping at most one session open through
 * this instance. init configures LivePass with the customer key, pointing it at a stage gateway
 * outside prod. The two bind methods take an asset name and tracking attributes from a media
 * response, and createSession cleans up any earlier session before opening a new one around a
 * PrimeTime player proxy. closeSession ends the session and releases the proxy;
 * currentConvivaSessionId and mediaPlayerProxy are the state these calls share.
 */
package com.brivovex.mobile.android.gameday.video;

import android.content.Context;
import android.text.TextUtils;

import com.adobe.mediacore.MediaPlayer;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;
import com.conviva.ConvivaContentInfo;
import com.conviva.LivePass;
import com.conviva.streamerProxies.adobe.PrimeTimeDefaultMediaPlayerProxy;

import java.util.HashMap;
import java.util.Map;

public class ConvivaManager {
    private static final String TAG = ConvivaManager.class.getSimpleName();

    private OverrideStrings overrideStrings;
    private EnvironmentConfiguration environmentConfiguration;
    /**
     * -1 means no session is open. createSession sets it and closeSession resets it.
     */
    private int currentConvivaSessionId = -1;
    /**
     * Built on the first createSession and reused by later ones until closeSession clears it, so
     * while it exists the mediaPlayer passed to a new session is not rewrapped.
     */
    private PrimeTimeDefaultMediaPlayerProxy mediaPlayerProxy;

    public ConvivaManager(final EnvironmentConfiguration environmentConfiguration, final OverrideStrings overrideStrings) {
        this.environmentConfiguration = environmentConfiguration;
        this.overrideStrings = overrideStrings;
    }

    /**
     * viewerId is filled only when IdentityManager has a primary identity; deviceId always comes
     * from DeviceHelper.
     */
    private void createSession(final MediaPlayer mediaPlayer, final String assetName, final Map<String, String> trackingData,
            final boolean isLive, final String streamUrl) {
        final ConvivaContentInfo convivaContentInfo = new ConvivaContentInfo(assetName, trackingData);
        convivaContentInfo.streamUrl = streamUrl;
        convivaContentInfo.isLive = isLive;
        convivaContentInfo.deviceId = DeviceHelper.getGeneratedDeviceId();

        if (IdentityManager.getInstance().getPrimaryIdentity() != null) {
            convivaContentInfo.viewerId = IdentityManager.getInstance().getPrimaryIdentity().getId();
        }

        try {
            // Ends the earlier LivePass session so that a new bind replaces it rather than leaving
            // two open.
            if (currentConvivaSessionId != -1) {
                LivePass.cleanupSession(currentConvivaSessionId);
            }

            if (mediaPlayerProxy == null) {
                mediaPlayerProxy = new PrimeTimeDefaultMediaPlayerProxy(mediaPlayer);
            }

            currentConvivaSessionId = LivePass.createSession(mediaPlayerProxy, convivaContentInfo);
        } catch (final Exception e) {
            LogHelper.e(TAG, "Failed to create session:", e);
        }
    }

    /**
     * A null anywhere in the tracking chain throws NullPointerException, which is caught and
     * logged, and no session is created. A null or empty asset name is replaced with the live or
     * archive default string, depending on isLive.
     */
    public void bindMlbTvPlayer(final MediaPlayer mediaPlayer, final UserVerifiedMediaResponse mediaResponse,
            final String streamUrl, final boolean isLive) {
        String assetName;
        Map<String, String> attrMap;

        try {
            assetName = mediaResponse.getUserVerifiedEvent().getUserVerifiedContent().getTracking().getConviva().getAssetName();
            attrMap = mediaResponse.getUserVerifiedEvent().getUserVerifiedContent().getTracking().getConviva().getAttributes();
        } catch (final NullPointerException e) {
            LogHelper.e(TAG, "Could not find tracking attributes " + e.getMessage());
            return;
        }

        if (TextUtils.isEmpty(assetName)) {
            if (isLive) {
                assetName = overrideStrings.getString(R.string.default_conviva_mlbtv_live_asset_name);
            } else {
                assetName = overrideStrings.getString(R.string.default_conviva_mlbtv_archive_asset_name);
            }
        }

        createSession(mediaPlayer, assetName, attrMap, isLive, streamUrl);
    }

    /**
     * MLBN sessions are always marked live and always use the default MLBN asset name; only the
     * attribute map comes from the response. A null response is caught and skips the session.
     */
    public void bindMlbnPlayer(final MediaPlayer mediaPlayer, final MLBNMFResponseData mlbnResponseData, final String streamUrl) {
        Map<String, String> attrMap;

        try {
            attrMap = mlbnResponseData.getConvivaTrackingMap();
        } catch (final NullPointerException e) {
            LogHelper.e(TAG, "Could not find tracking attributes " + e.getMessage());
            return;
        }

        final String assetName = overrideStrings.getString(R.string.default_conviva_mlbn_live_asset_name);
        createSession(mediaPlayer, assetName, attrMap, true, streamUrl);
    }

    /**
     * Does nothing when no session is open. Otherwise it ends the session and cleans up and drops
     * the proxy, so the next createSession wraps the new player.
     */
    public void closeSession() {
        if (currentConvivaSessionId != -1) {
            LogHelper.e(TAG, "cleanup session: " + currentConvivaSessionId);
            LivePass.cleanupSession(currentConvivaSessionId);
            mediaPlayerProxy.Cleanup();
            mediaPlayerProxy = null;
            currentConvivaSessionId = -1;
        }
    }

    /**
     * Prod calls LivePass.init with just the customer key. Other environments add a gatewayUrl
     * setting taken from the stage string resource. Traces are enabled only when logging is
     * configured. Any exception is logged without its cause and then swallowed.
     */
    public void init(final Context context) {
        try {
            if (environmentConfiguration.isProd()) {
                LogHelper.d(TAG, "Conviva setting to PROD");
                LivePass.init(overrideStrings.getString(R.string.conviva_customer_key), context);
            } else {
                LogHelper.d(TAG, "Conviva setting to DEV");
                final Map<String, String> map = new HashMap<String, String>();
                map.put("gatewayUrl", overrideStrings.getString(R.string.conviva_stage_gateway_url));
                LivePass.initWithSettings(overrideStrings.getString(R.string.conviva_customer_key), map, context);
            }

            if (environmentConfiguration.isLogging()) {
                LivePass.toggleTraces(true);
            }
        } catch (final Exception e) {
            LogHelper.e(TAG, "Exception occured trying to setup conviva");
        }
    }

}
