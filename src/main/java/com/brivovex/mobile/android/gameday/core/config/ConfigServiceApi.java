/*
 * Builds and runs config requests. The extras config request carries the app and extras version
 * params and a fixed cache key. The server override strings are fetched synchronously with a
 * forced refresh and converted from JSON into LanguageStrings through Gson. Each call builds a new
 * request.
 */
package com.brivovex.mobile.android.gameday.core.config;

import android.support.annotation.Nullable;

import com.calvetra.config.strings.LanguageStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.json.JSONObject;

public class ConfigServiceApi implements IConfigServiceApi {
    private static final String TAG = ConfigServiceApi.class.getSimpleName();

    /**
     * Fixed cache key given to every extras request.
     */
    private static final String EXTRAS_CACHE_KEY = "http://extras.mlb.com/extras.xml";
    private static final String EXTRAS_RESOURCE_NAME = "extras";

    private static final String EXTRAS_VERSION_KEY = "extrasversion";
    private static final String APP_VERSION_KEY = "appversion";

    private String versionName;

    public ConfigServiceApi(String versionName){
        this.versionName = versionName;
    }

    @Override
    public void getAppConfig(@Nullable OnResponse onResponse, boolean forceRefresh, boolean async) throws Exception {

        // A null callback is not set, forceRefresh is applied before fetching, and async picks
        // fetchAsync over the blocking fetchSync.
        DataRequest dataRequest = getAppConfigDataRequest();
        if(onResponse != null) dataRequest.setCallback(onResponse);
        if(forceRefresh) dataRequest.forceRefresh();
        if (async) {
            dataRequest.fetchAsync();
        } else {
            dataRequest.fetchSync();
        }
    }

    @Override
    public DataRequest getAppConfigDataRequest() {
        return AtBatDataRequestBuilder.request(EXTRAS_RESOURCE_NAME, GamedayApplication.getInstance().getLangCode())
                .withUrlParam(APP_VERSION_KEY, versionName)
                .withUrlParam(EXTRAS_VERSION_KEY, GamedayApplication.getInstance().getExtrasVersionName())
                .setCacheKey(EXTRAS_CACHE_KEY);
    }

    @Override
    public LanguageStrings getLanguageStringsOverride() throws Exception {
        try {
            // The JSON result is turned back into text and parsed again by Gson into
            // LanguageStrings.
            JSONObject obj = (JSONObject) AtBatDataRequestBuilder.request("servermessage")
                    .withUrlParam("appVersion", versionName)
                    .forceRefresh()
                    .fetchSync();

            return GsonFactory.getInstance().fromJson(obj.toString(), LanguageStrings.class);
        } catch (Exception e) {
            LogHelper.e(TAG, "FAILED TO DESERIALIZE OVERRIDE STRINGS", e);
            return null;
        }
    }
}
