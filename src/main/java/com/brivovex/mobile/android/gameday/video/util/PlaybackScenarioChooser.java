/*
 * Chooses which playback scenario name to request from the set the server offers. The public
 * methods supply a default and a high-frame-rate candidate for phone and tablet, and
 * getPlaybackScenarioForUser picks one. That choice uses the device type, the stored
 * high-frame-rate preference, the active network and, through handleUser, the user's feature
 * entitlements. The result is returned only if the server offered it, otherwise null. The three
 * preference values are read from resources once, in the constructor.
 */
package com.brivovex.mobile.android.gameday.video.util;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaybackScenarioChooser {
    private static final String TAG = PlaybackScenarioChooser.class.getSimpleName();

    // constants
    private static final int HIGH_FPS_ALWAYS_VALUE_POSITION = 0;
    /**
     * Indexes into the video_hfs_pref_values array: 0 always, 1 Wi-Fi only, 2 off.
     */
    private static final int HIGH_FPS_WIFI_VALUE_POSITION = 1;
    private static final int HIGH_FPS_OFF_VALUE_POSITION = 2;
    /**
     * Team-page names are fixed here, while the other flows take theirs from the application.
     */
    private static final String TEAMPBS_MOBILE = "mobile";
    private static final String TEAMPBS_TABLET = "tablet";
    private static final String TEAMPBS_MOBILE_60 = "mobile_60";
    private static final String TEAMPBS_TABLET_60 = "tablet_60";

    private final ConnectivityManager connectivityManager;
    private final SharedPreferences sharedPreferences;

    private final GamedayApplication gamedayApplication;
    private final FeatureManager featureManager;
    private final PlatformChecker platformChecker;
    private String highFpsAlwaysValue;
    private String highFpsWifiValue;
    private String highFpsOffValue;
    private String highFpsStreamingPrefKey;

    public PlaybackScenarioChooser(GamedayApplication gamedayApplication, FeatureManager featureManager,
                                   ConnectivityManager connectivityManager, SharedPreferences sharedPreferences,
                                   PlatformChecker platformChecker) {
        this.gamedayApplication = gamedayApplication;
        this.featureManager = featureManager;
        this.connectivityManager = connectivityManager;
        this.sharedPreferences = sharedPreferences;
        this.platformChecker = platformChecker;

        // The resource array needs at least three entries, or the constructor throws
        // ArrayIndexOutOfBoundsException.
        highFpsStreamingPrefKey = gamedayApplication.getString(R.string.video_hfs_pref_key);
        String[] values = gamedayApplication.getResources().getStringArray(R.array.video_hfs_pref_values);
        this.highFpsAlwaysValue = values[HIGH_FPS_ALWAYS_VALUE_POSITION];
        this.highFpsWifiValue = values[HIGH_FPS_WIFI_VALUE_POSITION];
        this.highFpsOffValue = values[HIGH_FPS_OFF_VALUE_POSITION];
    }

    // Picks the high frame rate PBS when the user's setting and network allow it, otherwise the default one.
    @Nullable
    private String getPlaybackScenarioForUser(final Set<String> pbsFromServer, final String defaultPbsMobile, final String hfsPbsMobile,
                                              final String defaultPbsTablet, final String hfsPbsTablet,
                                              final boolean isSingleTeamAPIRequest, final boolean isVOD) {
        String proposedPBS;
        final boolean isTablet = platformChecker.isTablet();
        final String hfsPBS = isTablet ? hfsPbsTablet : hfsPbsMobile;
        String defaultPBS = defaultPbsMobile;

        // A tablet uses the tablet default only when the server offers it, otherwise the phone
        // default. The high-frame-rate candidate has no such fallback here; handleUser drops back
        // to the default when it is not offered.
        if (isTablet && pbsFromServer.contains(defaultPbsTablet)) {
            defaultPBS = defaultPbsTablet;
        }

        final String pbsUserSetting = getUserStreamingPreference();
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        final boolean isWifi = null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        // Always ignores the network. Off, or any network that is not Wi-Fi, gives the default.
        // The last branch also catches an unknown stored value on Wi-Fi.
        if (pbsUserSetting.equals(highFpsAlwaysValue)) {
            proposedPBS = handleUser(pbsFromServer, defaultPBS, hfsPBS, isSingleTeamAPIRequest, isVOD);
        } else if (pbsUserSetting.equals(highFpsOffValue) || !isWifi) {
            proposedPBS = defaultPBS;
        } else { // highFpsWifiValue AND isWifi
            proposedPBS = handleUser(pbsFromServer, defaultPBS, hfsPBS, isSingleTeamAPIRequest, isVOD);
        }

        // do NOT connect if not available
        if (pbsFromServer.contains(proposedPBS)) {
            return proposedPBS;
        } else {
            LogHelper.w(TAG, "Could not find a pbs to use");
            return null;
        }
    }

    private String getUserStreamingPreference() {
        // With no stored value the preference reads as always, so high frame rate is tried by
        // default.
        return sharedPreferences.getString(highFpsStreamingPrefKey, highFpsAlwaysValue);
    }

    /**
     * Returns androidTvPBS if the user's features allow it and the server offers it, otherwise defaultPBS.
     *
     * @param isSingleTeamAPIRequest: true if the request is a single-team-api, or false if is a all-team-api
     */
    private String handleUser(final Set<String> pbsFromServer, final String defaultPBS, final String androidTvPBS,
                              final boolean isSingleTeamAPIRequest, final boolean isVOD) {
        final boolean isFeatureAndroidTvAccessAvailable = featureManager.isFeatureAndroidTvAccessAvailable();
        final boolean isFeatureMlbTvPurchased = featureManager.isFeatureAvailable("mobile.atBatPurchased");
        final boolean isFeatureCpSingleTeam = featureManager.isFeatureAvailable("cp.singleTeamEntitled");

        String outputPBS;

        // Order matters: Android TV access wins outright; without the purchase feature the default
        // is forced; VOD then allows high frame rate; single-team entitlement allows it only for
        // single-team requests; everyone else gets it when offered.
        if (isFeatureAndroidTvAccessAvailable) {
            outputPBS = pbsFromServer.contains(androidTvPBS) ? androidTvPBS : defaultPBS;
        } else if (!isFeatureMlbTvPurchased) {
            outputPBS = defaultPBS;
        } else if (isVOD) {
            outputPBS = pbsFromServer.contains(androidTvPBS) ? androidTvPBS : defaultPBS;
        } else if (isFeatureCpSingleTeam) {
            if (!isSingleTeamAPIRequest) {
                outputPBS = defaultPBS;
            } else {
                outputPBS = pbsFromServer.contains(androidTvPBS) ? androidTvPBS : defaultPBS;
            }
        } else {
            outputPBS = pbsFromServer.contains(androidTvPBS) ? androidTvPBS : defaultPBS;
        }

        return outputPBS;
    }

    public String getPlaybackScenarioForMLBTV(final List<String> pbsFromServer, final boolean isSingleTeamAPIRequest) {
        // Copies into a HashSet, so duplicates collapse and order is lost.
        return getPlaybackScenarioForMLBTV(new HashSet<String>(pbsFromServer), isSingleTeamAPIRequest);
    }

    public String getPlaybackScenarioForMLBTV(final Set<String> pbsFromServer, final boolean isSingleTeamAPIRequest) {
        // The false result of each getter is the default candidate and the true result the
        // high-frame-rate one; isVOD is false for this flow.
        String pbs = getPlaybackScenarioForUser(pbsFromServer, gamedayApplication.getMLBTVPlaybackScenario(false),
                gamedayApplication.getMLBTVPlaybackScenario(true),
                gamedayApplication.getMLBTVPlaybackScenarioTablet(false),
                gamedayApplication.getMLBTVPlaybackScenarioTablet(true), isSingleTeamAPIRequest, false);
        LogHelper.d(TAG, "Playback Scenario is = " + pbs);
        return pbs;
    }

    public String getPlaybackScenarioForVOD(final Set<String> pbsFromServer) {
        // With isVOD true, handleUser never reaches the single-team branch, so the false passed
        // for isSingleTeamAPIRequest has no effect.
        String pbs = getPlaybackScenarioForUser(pbsFromServer, gamedayApplication.getVODPlaybackScenario(false),
                gamedayApplication.getVODPlaybackScenario(true),
                gamedayApplication.getVODPlaybackScenarioTablets(false),
                gamedayApplication.getVODPlaybackScenarioTablets(true), false, true);
        LogHelper.d(TAG, "Playback Scenario is = " + pbs);
        return pbs;
    }

    public String getPlaybackScenarioForVODTeamPage(final Set<String> pbsFromServer) {
        String pbs = getPlaybackScenarioForUser(pbsFromServer, TEAMPBS_MOBILE, TEAMPBS_MOBILE_60,
                TEAMPBS_TABLET, TEAMPBS_TABLET_60, false, true);
        LogHelper.d(TAG, "Playback Scenario is = " + pbs);
        return pbs;
    }

    /**
     * Applies the same preference and Wi-Fi rule without entitlements or a server list; an unknown
     * stored value returns false here.
     */
    public boolean isHighQualityStreamAllowed() {
        final String pbsUserSetting = getUserStreamingPreference();
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        final boolean isWifi = null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        if (pbsUserSetting.equals(highFpsAlwaysValue)) {
            return true;
        } else if (pbsUserSetting.equals(highFpsWifiValue) && isWifi) {
            return true;
        } else {
            return false;
        }
    }
}
