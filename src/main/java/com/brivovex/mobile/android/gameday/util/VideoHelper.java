/*
 * Picks the video playback-scenario string for a request, decides whether MLBTV playback is
 * allowed on the current device and OS version, and keeps the closed-caption preference. Below SDK
 * 11, scenarios come from the fixed 3GP constants here, and isConnectionFast sizes the bitrate to
 * the active network; from SDK 11 on, GamedayApplication supplies them. The blocking and support
 * checks compare Build.MODEL or GamedayApplication.getSdkVersion() with values cached by
 * ExtrasHelper, falling back to the defaults here. The caption flag is stored as a "true"/"false"
 * string in the default SharedPreferences and mirrored in a static cache that the getter and the
 * storer share.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashSet;
import java.util.Set;

public class VideoHelper {
    /**
     * Default inclusive upper bound for isOSSupportedForMLBTv when extras give no maximum, so SDK
     * 22 passes and 23 is rejected.
     */
    public static final float MLBTV_MAX_OS_SUPPORTED = 22f;

    public static final String TAG = "VideoHelper";

    public static final String VIDEO_3GP_128K = "3GP_H264_128K";

    public static final String VIDEO_3GP_200K = "3GP_H264_200K";

    public static final String VIDEO_3GP_550K = "3GP_H264_550K";

    public static final String CLOSEDCAPTION_SETTING_PREF = "closedCaptionSetting";

    // default SDK versions blocked on location timeout, used when the extras provide none
    public static final Set<Float> MLBTV_OS_LOCATION_BLOCK_SET = new HashSet<Float>();

    static {
        // Set.contains uses Float.equals, so only a current SDK value of exactly 18.0f matches
        // this default entry.
        MLBTV_OS_LOCATION_BLOCK_SET.add(18.0f);
    }

    /**
     * Null until the first get or store; once set, getCaptionSettingValue answers from it and no
     * longer reads preferences.
     */
    private static String captionSettingCache;

    /**
     * Returns true only when the stored string is "true", ignoring case, as Boolean.valueOf reads
     * it. A missing preference defaults to "false", and any exception while reading is logged and
     * yields false without filling the cache.
     */
    public static boolean getCaptionSettingValue() {
        try {
            if (captionSettingCache != null) {
                return Boolean.valueOf(captionSettingCache);
            } else {
                captionSettingCache = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).getString(
                    VideoHelper.CLOSEDCAPTION_SETTING_PREF, "false");
                final boolean ret = Boolean.valueOf(captionSettingCache);
                LogHelper.d(TAG, "return caption setting: " + ret);
                return ret;
            }
        } catch (final Exception e) {
            LogHelper.e(TAG, "cant get caption setting...", e);
            return false;
        }
    }

    /**
     * Below SDK 11 this returns "3GP_H264_550K_320X240" whatever the network. From 11 up it asks
     * GamedayApplication for the tablet or phone VOD scenario, passing false. videoCategory is not
     * read.
     */
    public static String getPlaybackScenarioForNewsVideo(final String videoCategory, final PlatformChecker platformChecker) {
        String ps = VIDEO_3GP_550K + "_320X240";
        if (Build.VERSION.SDK_INT >= 11) {
            if (platformChecker.isTablet()) {
                ps = GamedayApplication.getInstance().getVODPlaybackScenarioTablets(false);
            } else {
                ps = GamedayApplication.getInstance().getVODPlaybackScenario(false);
            }
        }
        return ps;
    }

    public static String getPlaybackScenarioForNonEncryptedVideo(String videoCategory) {
        // Replacing null with "" keeps the literal "null" from being appended to the scenario
        // name.
        if (videoCategory == null) {
            videoCategory = "";
        }

        // Example on SDK 10 with category "_x": Wi-Fi gives "3GP_H264_550K_x", EDGE gives
        // "3GP_H264_200K_x", and no active network gives "3GP_H264_128K_x".
        if (Build.VERSION.SDK_INT < 11) {
            String playbackScenario = null;
            final ConnectivityManager cm = (ConnectivityManager) GamedayApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and that case takes the
            // lowest bitrate below.
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                final boolean fastNetworkType = isConnectionFast(activeNetwork.getType(), activeNetwork.getSubtype());
                if (fastNetworkType) {
                    playbackScenario = VIDEO_3GP_550K + videoCategory;
                } else {
                    playbackScenario = VIDEO_3GP_200K + videoCategory;
                }
            } else {
                playbackScenario = VIDEO_3GP_128K + videoCategory;
            }
            return playbackScenario;
        } else {
            // From SDK 11 the category is ignored and the application's VOD scenario is used as
            // is.
            return GamedayApplication.getInstance().getVODPlaybackScenario(false);
        }
    }

    /**
     * Wi-Fi counts as fast. For mobile, the EVDO, HSPA-family and UMTS subtypes are fast, while
     * 1xRTT, CDMA, EDGE, GPRS and iDEN are slow. Any other subtype, such as LTE, falls to the
     * default and counts as slow, as does any other connection type.
     */
    public static boolean isConnectionFast(final int type, final int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; // ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_IDEN: // API level 8
                return false; // ~25 kbps
            default:
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isDeviceBlockedOnLocationTimeout() {
        final Set<String> brandSet = ExtrasHelper.getCachedDeviceValueForLocationTimeoutBlock(ContextProvider.getContext());
        // Matches Build.MODEL exactly, case included, against the model names cached from extras.
        if (!brandSet.isEmpty() && brandSet.contains(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean isOSBlockedOnLocationTimeout() {
        // The SDK is a float so it can be looked up in the Float set.
        final float currentSdk = GamedayApplication.getSdkVersion();
        Set<Float> sdkSet = MLBTV_OS_LOCATION_BLOCK_SET;
        try {
            // Both a null result and an exception leave sdkSet holding the default set, so the
            // check still runs against {18.0}.
            sdkSet = ExtrasHelper.getCachedSDKValueForLocationTimeoutBlock(ContextProvider.getContext());
            if (sdkSet == null) {
                sdkSet = MLBTV_OS_LOCATION_BLOCK_SET;
            }
        } catch (final Exception e) {
            LogHelper.e(TAG, "issue parsing extras");
        }

        if (sdkSet.contains(currentSdk)) {
            return true;
        }
        return false;
    }

    public static boolean isOSSupportedForMLBTv() {
        float osToSupportMax = MLBTV_MAX_OS_SUPPORTED;
        final float currentSdk = GamedayApplication.getSdkVersion();
        // SDK versions below 8 are rejected before extras are read.
        if (currentSdk < 8) {
            return false;
        }

        try {
            // A null or empty value keeps the default of 22. A non-numeric value throws
            // NumberFormatException, which is caught and logged and also keeps 22. Example: extras
            // "23" let SDK 23 through.
            final String maxSDK = ExtrasHelper.getCachedMaxSDKSupported(ContextProvider.getContext());
            if (!TextUtils.isEmpty(maxSDK)) {
                osToSupportMax = Float.parseFloat(maxSDK);
            }
        } catch (final Exception e) {
            LogHelper.e(TAG, "issue parsing extras");
        }

        if (currentSdk > osToSupportMax) {
            return false;
        }

        return true;
    }

    /**
     * The cache is updated before the write, so later reads see the new value even if saving
     * fails. commit() writes synchronously on the calling thread.
     */
    public static void storeCaptionSettingValue(final boolean enabled) {
        try {
            LogHelper.d(TAG, "store caption setting: " + enabled);
            // String.valueOf gives "true" or "false", the same form the getter parses.
            captionSettingCache = String.valueOf(enabled);
            final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit();
            edit.putString(VideoHelper.CLOSEDCAPTION_SETTING_PREF, captionSettingCache);
            edit.commit();
        } catch (final Exception e) {
            LogHelper.e(TAG, "cant save caption setting...", e);
        }
    }
}
