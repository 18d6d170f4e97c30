package com.brivovex.mobile.android.gameday.tasks;

import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.tasks.BaseOnResponseTask;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the leaders of a stats category from the data source of the stats type, with the request
 * parameters given to execute (league, season, category, year, page...).
 */
public class DownloadLeaderStatsTask extends BaseOnResponseTask<Map<String, String>, Void, JSONObject> {

    private final static String TAG = DownloadLeaderStatsTask.class.getSimpleName();

    private final StatsType statsType;

    /**
     * @param statsType  the type whose data source answers the request
     * @param onResponse told of the answer, or of the failure
     */
    public DownloadLeaderStatsTask(StatsType statsType, OnResponse onResponse) {
        super(onResponse);
        this.statsType = statsType;
    }

    @Override
    protected JSONObject doInBackground(Map<String, String>... params) {
        // Null when the request fails, with the exception handed to setException.
        JSONObject leaders = null;
        try {
            DataRequest request = DataRequestBuilder.request(statsType.getKey());
            // No defaults are added, so only the caller's pairs are sent. A missing or null
            // params[0] ends in the catch.
            for (Map.Entry<String, String> param : params[0].entrySet()) {
                request.withUrlParam(param.getKey(), param.getValue());
                getParamsMap().put(param.getKey(), param.getValue());
            }
            // A response that is not a JSONObject throws here and is handled like a failed fetch.
            leaders = (JSONObject) request.fetchSync();
        } catch (Exception ex) {
            setException(ex);
            LogHelper.e(TAG, "Failed to fetch the leaders of " + statsType.getKey(), ex);
        }
        return leaders;
    }
}
