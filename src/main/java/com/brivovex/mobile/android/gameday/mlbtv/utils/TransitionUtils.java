/*
 * Static checks used when deciding whether playback may proceed: location permission covering both
 * coarse and fine location, whether the cached config enables the broadcaster auth screen, OS
 * support, and entitlement codes from FeatureManager. getFeaturesValue picks which entitlement to
 * query from the kind of request in a TransitionData.
 */
package com.brivovex.mobile.android.gameday.mlbtv.utils;

import android.Manifest;
import android.app.Activity;

import com.brivovex.mobile.android.gameday.core.util.PermissionUtil;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.models.BroadcastAuthConfigModel;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.VideoHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

public class TransitionUtils {

    private static final String TAG = TransitionUtils.class.getSimpleName();

    public static boolean shouldShowPermissionRationale(Activity activity) {
        // Coarse and fine location are always checked together as one request.
        return PermissionUtil.shouldShowPermissionRationale(activity,
                new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION});
    }

    public static boolean isLocationPermissionGranted(Activity activity) {
        return PermissionUtil.checkForAllPermission(activity,
                new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION});
    }

    public static boolean shouldShowBroadcasterAuthActivity() {
        BroadcastAuthConfigModel config = ExtrasHelper.getCachedBroadcastAuthConfig(ContextProvider.getContext());
        // A missing cached config counts as disabled.
        return config != null && config.isEnabled();
    }

    public static boolean isOSSupported() {
        return VideoHelper.isOSSupportedForMLBTv();
    }

    public static int checkFgodFeatures(FeatureManager featureManager) {
        return  featureManager.hasFeatureAndroidAccess("mobile.fgod");
    }

    public static int checkTvFeatures(FeatureManager featureManager) {
        return  featureManager.hasFeatureAndroidTvAccess();
    }

    /**
     * Turns availability into the int convention of the other checks, where 0 means available and
     * 1 means not available.
     */
    public static int checkFeatures(String featureName, FeatureManager featureManager) {
        if (featureManager.isAndroidFeatureAvailable(featureName)) {
            return 0;
        }
        return 1;
    }

    public static boolean isTVBasicUser(FeatureManager featureManager) {
        return checkFeatures("mp4.basicMessage", featureManager) == 0;
    }

    public static int getFeaturesValue(TransitionData transitionData, FeatureManager featureManager) {
        // Free or enhanced games are checked first, so a free game that is also multi-angle uses
        // the fgod check. A result of 1 is replaced by the single-team access result, and any
        // other code is returned as it is.
        if(transitionData.isFreeGame() || transitionData.isEnhancedGame()) {
            int fgod = checkFgodFeatures(featureManager);
            if (fgod == 1) {
                fgod = featureManager.hasSingleTeamAccess();
            }
            return fgod;
        } else if(transitionData.isLiveLookinRequest() || transitionData.isMultiAngleFeed()){
            return checkFeatures("mobile.atBatAccess", featureManager);
        } else {
            // Every other request uses TV access, with the same single-team fallback whenever the
            // result is 1.
            int tvAccess = checkTvFeatures(featureManager);
            if (tvAccess == 1) {
                tvAccess = featureManager.hasSingleTeamAccess();
            }

            return tvAccess;
        }
    }
}
