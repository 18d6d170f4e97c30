/*
 * Fetches the postseason schedule configuration JSON off the main thread and reports it to a
 * single OnResponse callback. AsyncTask runs onPreExecute on the UI thread, then doInBackground on
 * a worker thread, then onPostExecute back on the UI thread. The worker records any failure in
 * _exception, and onPostExecute chooses failure or success from that field alone. The params map
 * handed to the callback is always empty in this task.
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

public class DownloadPostseasonSeriesConfigurationTask extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = DownloadPostseasonSeriesConfigurationTask.class
            .getSimpleName();

    private OnResponse _onResponse;
    /**
     * Set only by doInBackground; AsyncTask makes the worker's write visible to onPostExecute on
     * the UI thread.
     */
    private Exception _exception;
    private Map<String, String> _paramsMap;

    /**
     * Instantiates an AsyncTask that specifically retrieves the latest JSON post season series
     * configuration file from the Gameday server.
     *
     * @param response A callback that is called once the task has completed.
     */
    public DownloadPostseasonSeriesConfigurationTask(OnResponse response) {

        if (response == null) {
            throw new IllegalArgumentException("The given OnResponse argument cannot be null!");
        }

        _paramsMap = new HashMap<>();
        _onResponse = response;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        // Starts as an empty object, so the UI thread gets a non-null value even when the request
        // or the cast fails.
        JSONObject rtn = new JSONObject();

        try {
            // Any failure lands in the catch below, including a ClassCastException if the fetch
            // returns something other than a JSONObject.
            rtn = (JSONObject) AtBatDataRequestBuilder
                    .request("postseasonscheduleconfig",
                             GamedayApplication.getInstance().getLangCode())
                    .withParams("refresh", true)
                    .fetchSync();
        } catch (Exception e) {
            _exception = e;
            LogHelper.e(TAG, "Failed to fetch post season schedule configuration.", e);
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
