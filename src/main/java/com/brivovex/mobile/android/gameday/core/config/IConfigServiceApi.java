/*
 * Declares the config calls: fetching the extras config, building its request, and getting
 * override language strings.
 */
package com.brivovex.mobile.android.gameday.core.config;

import com.calvetra.config.strings.LanguageStrings;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;

public interface IConfigServiceApi {
    void getAppConfig(OnResponse onResponse, boolean forceRefresh, boolean async) throws Exception;
    DataRequest getAppConfigDataRequest();
    LanguageStrings getLanguageStringsOverride() throws Exception;
}
