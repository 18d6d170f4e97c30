/*
 * Keeps track of which gameday bundle version and URL are current, storing both in the default
 * shared preferences as one "version~url" string. updateGameday reads the current version from
 * that preference, or from cached extras when none is stored, and compares it with the newer
 * version in extras. When they differ, it schedules a background write of the new pair.
 * stopBundleUpdate cancels that pending write, and every caller shares the one instance and its
 * pending-write reference.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.concurrent.Future;

public class GamedayBundleManager {
    public static final String TAG = GamedayBundleManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static GamedayBundleManager instance;

    /**
     * Future of the most recent scheduled write; each processUpdateBundle call replaces it, so
     * stopBundleUpdate can only cancel the latest one.
     */
    private Future<?> _updateRequest;

    private GamedayBundleManager() {
    }

    public static GamedayBundleManager getInstance() {
        if (null == instance) {
            instance = new GamedayBundleManager();
        }
        return instance;
    }


    private void processUpdateBundle(final String version, final String updateBundleUrl) {
        // commit in setResponsiveGDPreferenceValues blocks the thread it runs on, so it is run
        // through the ThreadHelper scheduler instead of the caller's thread.
        _updateRequest = ThreadHelper.getScheduler().submit(new Runnable() {
            @Override
            public void run() {
                setResponsiveGDPreferenceValues(version, updateBundleUrl);
            }
        });
    }


    public String[] getResponsiveGDPreferenceValues() {
        SharedPreferences defaultMgr = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        String prefValue = defaultMgr.getString(ContextProvider.getContext().getResources().getString(R.string.preference_responsive_gd_values), null);
        String[] values = null;
        if (null != prefValue) {
            // A stored "v5~bundleUrl" splits into ["v5", "bundleUrl"]. A null URL was stored as
            // the text "null", so index 1 can hold that.
            values = prefValue.split("~");
        }
        return values;
    }

    public String getVersion() {

        //return value from preference, else from the cached extras
        String[] prefValues = getResponsiveGDPreferenceValues();
        String version;

        if (null != prefValues) {
            version = prefValues[0];
        } else {
            version = ExtrasHelper.getCachedResponsiveGamedayVersion(ContextProvider.getContext(), true);
        }
        return version;
    }

    public boolean isVersionUpdated(String currentVersion, String extrasUpdatedVersion) {

        boolean isUpdated = true;

        // Any difference counts as an update, in either direction: "2" against "10" is updated,
        // and so is "10" against "2". currentVersion must not be null, or equals throws.
        if (currentVersion.equals(extrasUpdatedVersion)) {
            isUpdated = false;
        }

        return isUpdated;
    }

    public void setResponsiveGDPreferenceValues(String version, String updateBundleUrl) {
        SharedPreferences defaultMgr = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        Editor editor = defaultMgr.edit();
        String value = version + "~" + updateBundleUrl;
        editor.putString(ContextProvider.getContext().getString(R.string.preference_responsive_gd_values), value);
        editor.commit();
    }

    public void stopBundleUpdate() {
        if (_updateRequest != null) {
            // cancel(true) may interrupt a write that is already running; the reference is cleared
            // so repeated calls do nothing.
            _updateRequest.cancel(true);
        }
        _updateRequest = null;
    }

    public void updateGameday() {
        String updatedBundleVersion = ExtrasHelper.getCachedResponsiveGamedayVersion(ContextProvider.getContext(), false);
        String updatedBundleUrl = ExtrasHelper.getCachedResponsiveGamedayUrl(ContextProvider.getContext(), false);
        String currentRunningVersion = getVersion();

        LogHelper.d(TAG, "current version:" + currentRunningVersion);
        LogHelper.d(TAG, "new version:" + updatedBundleVersion);

        // Nothing is scheduled when either version is unknown. The URL is not checked and may be
        // null.
        if ((null != currentRunningVersion) && (null != updatedBundleVersion) && isVersionUpdated(currentRunningVersion, updatedBundleVersion)) {
            LogHelper.d(TAG, "Updating to " + updatedBundleVersion);
            processUpdateBundle(updatedBundleVersion, updatedBundleUrl);
        }
    }
}
