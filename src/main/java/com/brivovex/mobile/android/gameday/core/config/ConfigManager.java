/*
 * Refreshes the app's configuration through a config service. run, which suits a background thread
 * or scheduler, fetches override language strings and merges them into the shared OverrideStrings,
 * and it logs errors instead of throwing them. The extras config is fetched separately through
 * refreshExtras, or its request is built via getAppConfigDataRequest; both only delegate to the
 * service.
 */
package com.brivovex.mobile.android.gameday.core.config;

import com.calvetra.config.strings.LanguageStrings;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class ConfigManager implements Runnable {
    private static final String TAG = ConfigManager.class.getSimpleName();

    private final IConfigServiceApi configServiceApi;
    private final OverrideStrings  overrideStrings;

    public ConfigManager(final IConfigServiceApi configServiceApi, final OverrideStrings overrideStrings) {
        this.configServiceApi = configServiceApi;
        this.overrideStrings = overrideStrings;
    }

    /**
     * Refreshes the app's override strings from the server.
     */
    private void refreshStrings() throws Exception {
        // The service returns null on any fetch or parse failure, so a failed refresh leaves the
        // current strings unchanged.
        LanguageStrings os = configServiceApi.getLanguageStringsOverride();
        LogHelper.d(TAG, "Retrieved language strings.");
        if (os != null) {
            overrideStrings.add(os);
            LogHelper.d(TAG, "Finished Override");
        }
    }

    public DataRequest getAppConfigDataRequest() {
        return configServiceApi.getAppConfigDataRequest();
    }

    /**
     * Only the override strings are refreshed here, not the extras config.
     */
    public void refresh() throws Exception {
         refreshStrings();
    }

    /**
     * Retrieves the extras file.
     * @param onResponse data request callback
     * @param forceRefresh whether to force refresh or not
     * @param async whether to fetch asynchronously or synchronously
     * @throws Exception
     */
    public void refreshExtras(OnResponse onResponse, boolean forceRefresh, boolean async) throws Exception {
        configServiceApi.getAppConfig(onResponse, forceRefresh, async);
    }

    @Override
    public void run() {
        // Errors are logged so the Runnable never throws to whoever runs it.
        try {
            refresh();
        } catch (Exception e) {
            LogHelper.e(TAG, "Error refreshing Config: " + e);
        }
    }
}
