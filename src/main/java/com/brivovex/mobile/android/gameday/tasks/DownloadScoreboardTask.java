/*
 * Fetches the scoreboard JSON for one date on a background thread. The first LocalDate argument is
 * split into year, month and day strings, which are stored in the task's params map and also set
 * as URL params on a "scoreboard" DataRequest. The forceRefresh flag is true unless
 * setForceRefresh changes it before execution, and it decides whether the request is forced to
 * refresh. Failures are recorded through setException and logged rather than thrown.
 */
package com.brivovex.mobile.android.gameday.tasks;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.tasks.BaseOnResponseTask;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * DownloadScoreboardTask enabling for easy call to server to get
 * scoreboard information.
 */
public class DownloadScoreboardTask extends BaseOnResponseTask<LocalDate, Void, JSONObject> {
	
	// Log tag.
	private final static String TAG = DownloadScoreboardTask.class.getSimpleName();
    private boolean forceRefresh = true;
	
	/**
	 * Class constructor
	 * 
	 * @param onResponse {@see com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse} callback to be notified of success
	 */
	public DownloadScoreboardTask(OnResponse onResponse){
		super(onResponse);
	}
	
	@Override
	protected JSONObject doInBackground(LocalDate... params) {
		
		// Starts as an empty object, so the caller gets an empty JSONObject, not null, when an
		// exception is caught before the fetch result is assigned.
		JSONObject listings = new JSONObject();
		
		try {
			
			Map parsedDate = DateUtil.getDateMapFromCalendar(params[0]);
			String year = (String) parsedDate.get("yyyy");
			String month = (String) parsedDate.get("mm");
			String day = (String) parsedDate.get("dd");
			
			getParamsMap().put("year", year);
			getParamsMap().put("month", month);
			getParamsMap().put("day", day);

            final DataRequest dataRequest = DataRequestBuilder.request("scoreboard", GamedayApplication.getLanguageCode())
                    .withParams("refresh", true)
                    .withUrlParam("yyyy", year)
                    .withUrlParam("mm", month)
                    .withUrlParam("dd", day);

            if (forceRefresh) {
                dataRequest.forceRefresh();
            }

			// If the fetch returns something other than a JSONObject, the cast throws a
			// ClassCastException, which the generic catch below records and logs.
			listings = (JSONObject) dataRequest.fetchSync();

		} catch (IndexOutOfBoundsException ex) {
			
			// Thrown when the task runs with no date argument. Catching it before the generic
			// branch gives it its own log message, one that does not read params[0].
			setException(ex);
			LogHelper.e(TAG, "Failed accessing string parameters for this task.", ex);
			
		} catch (Exception ex) {
			
			setException(ex);
			LogHelper.e(TAG, "Failed to fetch scoreboard for date " + 
					params[0].toDateTimeAtStartOfDay().getMillis(), ex);
		}
		
		return listings;
		
	}

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
