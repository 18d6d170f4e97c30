/*
 * Downloads MLBN program listings for two consecutive days in Eastern time and trims the merged
 * list so it starts just before the next upcoming show. Before noon it fetches yesterday and
 * today, and from noon on it fetches today and tomorrow. doInBackground stores any exception in a
 * field instead of throwing. onPostExecute then reports either failure or success to the
 * OnResponse callback, and onPreExecute is forwarded to the callback as well.
 */
package com.brivovex.mobile.android.gameday.mlbn.tasks;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.gameday.models.MLBNProgramModel;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.JSONUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.tasks.BaseOnResponseTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadMLBNScheduleTask extends BaseOnResponseTask<String, Void, List<MLBNProgramModel>> {
    private static final String TAG = "DownloadMLBNScheduleTask";
    /**
     * Written on the background thread and read in onPostExecute. A non-null value means the whole
     * run is reported as a failure.
     */
    private Exception exception;
    private OnResponse onResponse;

    public DownloadMLBNScheduleTask(OnResponse onResponse){
        super(onResponse);
        this.onResponse=onResponse;
    }

    /**
     * Splits the date into year, month and day URL parameters and forces a fresh synchronous
     * fetch.
     */
    private JSONObject getData(DateTime date) throws Exception {
        return (JSONObject) AtBatDataRequestBuilder
                .request("mlbnprograms", GamedayApplication.getLanguageCode())
                .withUrlParam("year", DateUtil.getDisplayTime(date ,"yyyy"))
                .withUrlParam("month",DateUtil.getDisplayTime(date,"MM"))
                .withUrlParam("day",DateUtil.getDisplayTime(date,"dd"))
                .forceRefresh()
                .fetchSync();
    }


    /**
     * Returns the index of the first show whose time is after now in Eastern time, or 0 when no
     * show qualifies or the list is empty. For example, with shows at 09:00, 11:00 and 13:00 and
     * the time now 12:00, the result is 2.
     */
    private int findNextShow(List<MLBNProgramModel> mlbnProgramList) throws ParseException {
        int index=0;
        //start looking at the beginning of the list to see if any show looks after now
        DateTime easternTimeCalendar = DateUtil.getEasternTimeCalendar();
        for(int i=0;i<mlbnProgramList.size();i++){
            if(mlbnProgramList.get(i).getShowTimeCalendar().isAfter(easternTimeCalendar)){
                index = i;
                break;
            }
        }
        return index;
    }

    private List<MLBNProgramModel> parseJSON(JSONObject programsData, DateTime date) throws Exception {
        JSONArray mlbnProgramArray = new JSONUtil(programsData).optJSONArray("list");
        List<MLBNProgramModel> mlbnProgramList = new ArrayList<>();
        for (int i = 0; i < mlbnProgramArray.length(); i++) {
            MLBNProgramModel mlbnProgramModel = new MLBNProgramModel(mlbnProgramArray.getJSONObject(i));
            // Each program is tagged with the day it was requested for, so merged lists keep track
            // of which listing each show came from.
            mlbnProgramModel.setShowDate(date);
            mlbnProgramList.add(mlbnProgramModel);
        }
        return mlbnProgramList;
    }



    @Override
    protected void onPreExecute() {
        onResponse.onPreExecute();
    }

    @Override
    protected List<MLBNProgramModel> doInBackground(String... params) {
        List<MLBNProgramModel> mlbnProgramList = new ArrayList<>();
        DateTime current = DateUtil.getEasternTimeCalendar();
        // Sets the time to 00:01 on the current Eastern day.
        DateTime today = DateUtil.getEasternTimeCalendar().withTimeAtStartOfDay().withMinuteOfHour(1);
        DateTime twelveOClockNoon = DateUtil.getEasternTimeCalendar().withTimeAtStartOfDay().withHourOfDay(12);
        try {
            List<MLBNProgramModel> mlbnProgramDay = parseJSON(getData(today), today);
            if(current.isBefore(twelveOClockNoon)){
                //assume the top of the list is relevant and get yesterdays data
                DateTime yesterday = today.minusDays(1);
                List<MLBNProgramModel> mlbnProgramsYesterday = parseJSON(getData(yesterday), yesterday);
                // Adding today's shows onto yesterday's list keeps the merged list in
                // chronological order.
                mlbnProgramsYesterday.addAll(mlbnProgramDay);
                mlbnProgramList = mlbnProgramsYesterday;
            } else {
                DateTime tomorrow = today.plusDays(1);
                mlbnProgramDay.addAll(parseJSON(getData(tomorrow), tomorrow));
                mlbnProgramList = mlbnProgramDay;
            }
            // An index of 0 causes no trim, which covers both the case where the first show is
            // upcoming and the case where none is.
            int nextShoIndex = findNextShow(mlbnProgramList);
            //trim the list so it starts with the show right before the first show that's after now
            if(nextShoIndex>0 && mlbnProgramList.size()>nextShoIndex)
            mlbnProgramList = mlbnProgramList.subList(nextShoIndex-1,mlbnProgramList.size());

        } catch (Exception e) {
            // If a fetch fails, the list returned is still the empty initial list, but
            // onPostExecute reports the exception and does not use it.
            exception = e;
        }

        return mlbnProgramList;
    }

    @Override
    protected void onPostExecute(List<MLBNProgramModel> result) {
        if(exception!=null) {
            onResponse.failure(exception, null);
        }else {
            onResponse.success(result, null);
        }
    }



}
