/*
 * Downloads the postseason schedule lookup JSON for one season and hands it to an OnResponse
 * callback on the UI thread. The season is the first execute argument. The flow mirrors the
 * configuration task: doInBackground stores any exception, and onPostExecute chooses failure or
 * success from it. Both paths receive a params map that holds the season once it has been read.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.os.AsyncTask;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

public class DownloadPostseasonSeriesScheduleTask extends AsyncTask<String, Void, JSONObject> {

    private static final String TAG = DownloadPostseasonSeriesScheduleTask.class
            .getSimpleName();

    private Exception _exception;
    /**
     * Holds "season" after doInBackground reads it, so callbacks can tell which season a result or
     * failure belongs to.
     */
    private Map<String, String> _paramsMap;
    private OnResponse _onResponse;

    /**
     * Downloads the associated post season schedule lookup file for the given season.
     */
    public DownloadPostseasonSeriesScheduleTask(OnResponse response) {

        if (response == null) {
            throw new IllegalArgumentException("The given OnResponse argument cannot be null!");
        }

        _paramsMap = new HashMap<>();
        _onResponse = response;
    }

    @Override
    protected JSONObject doInBackground(String[] params) {

        // This empty object is what a failed run returns, so callers must rely on the failure
        // callback rather than on this value.
        JSONObject rtn = new JSONObject();

        try {
            // Executing with no arguments makes params[0] throw ArrayIndexOutOfBoundsException,
            // which the first handler catches, and the map stays empty.
            String season = params[0];
            // Stored before the request, so a failed fetch still reports the season.
            _paramsMap.put("season", season);

            rtn = (JSONObject) AtBatDataRequestBuilder
                    .request("postseasonschedulelookup",
                             GamedayApplication.getInstance().getLangCode())
                    .withUrlParam("season", season)
                    .fetchSync();
        } catch (IndexOutOfBoundsException e) {
            _exception = e;
            LogHelper.e(TAG, "Failed accessing string parameters for this task.", e);
        } catch (Exception e) {
            _exception = e;
            LogHelper.e(TAG, "Failed to download post season schedule lookup for season " + params[0]);
        }

        return rtn;
    }

    @Override
    protected void onPreExecute() {
        Assert.assertTrue(_onResponse != null);

        _onResponse.onPreExecute();
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        Assert.assertTrue(_onResponse != null);

        if (_exception != null) {
            // indicates failure
            _onResponse.failure(_exception, _paramsMap);
        } else {
            // indicates success
            _onResponse.success(response, _paramsMap);
        }
    }
}
