/*
 * Prepares media for casting: adds the signed-in identity's id and fingerprint to the media's
 * custom data, then sets the metadata's title and subtitle from cast data that MLBCastHelper
 * builds from that same custom data.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.MetaDataPopulator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in a media's title and subtitle from its cast data, and its custom data with the signed-in identity, before
 * the media goes to the receiver.
 */
public class MLBMetaDataPopulator implements MetaDataPopulator {

    private static final String TAG = MLBMetaDataPopulator.class.getSimpleName();

    private final OverrideStrings overrideStrings;
    private final FeatureManager featureManager;
    private final MLBCastHelper mlbCastHelper;
    private final TeamHelper teamHelper;

    public MLBMetaDataPopulator(OverrideStrings overrideStrings, FeatureManager featureManager,
            MLBCastHelper mlbCastHelper, TeamHelper teamHelper) {
        this.overrideStrings = overrideStrings;
        this.featureManager = featureManager;
        this.mlbCastHelper = mlbCastHelper;
        this.teamHelper = teamHelper;
    }

    @Override
    public void populateMediaMetaData(MediaInfo info) {
        JSONObject customData = info.getCustomData();
        // Without custom data nothing is changed, not even the title and subtitle.
        if (customData == null) {
            return;
        }

        Identity identity = featureManager.getIdentity();
        // With no identity, the custom data goes on without identity entries; a failed put is only
        // logged, and the title and subtitle are still set below.
        if (identity != null) {
            try {
                customData.put(MLBCastData.KEY_IDENTITY_POINT, identity.getId());
                customData.put(MLBCastData.KEY_FINGERPRINT, identity.getFingerprint());
            } catch (JSONException e) {
                LogHelper.e(TAG, "Failed to add the identity to the cast data", e);
            }
        }

        MediaMetadata metadata = info.getMetadata();
        if (metadata != null) {
            // The identity was added to this same object just above, so getCastData reads custom
            // data that already holds it.
            MLBCastData castData = mlbCastHelper.getCastData(customData, overrideStrings, teamHelper);
            metadata.putString(MediaMetadata.KEY_TITLE, castData.getTitle());
            metadata.putString(MediaMetadata.KEY_SUBTITLE, castData.getSubTitle());
        }
    }
}
