/*
 * Background fetch of a team's schedule. doInBackground reads the team id and two dates from its
 * params and records them in the params map. It derives the season from the start date's year and
 * sends all of them to the schedule lookup with the device language. On any failure the exception
 * goes to setException and an empty object is returned instead of a schedule.
 */
package com.brivovex.mobile.android.gameday.tasks;

import com.brivovex.mobile.android.gameday.teamschedule.utils.TeamScheduleUtils;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.tasks.BaseOnResponseTask;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

/**
 * Fetches the games of a team between two dates from the schedule lookup ("teamschedulelookup").
 * Its params are the team id, the first and the last date, each date as {@link #getDateParam(LocalDate)} gives it.
 */
public class DownloadTeamScheduleTask extends BaseOnResponseTask<String, Void, JSONObject> {
	private static final String TAG = DownloadTeamScheduleTask.class.getSimpleName();
	private static final String NATIONAL_LEAGUE_TEAM_ID = "160";

	public DownloadTeamScheduleTask(OnResponse onResponse) {
		super(onResponse);
	}

	/**
	 * @return the date as the schedule lookup takes it
	 */
	public String getDateParam(LocalDate date) {
		return date.toString(TeamScheduleUtils.QUERY_DATE_FORMAT);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// Starts as an empty object, so a failed fetch returns this and not null.
		JSONObject schedule = new JSONObject();
		try {
			String teamId = params[0];
			String startDate = params[1];
			String endDate = params[2];
			// The season is the year of the start date only, so a range from late one year into
			// the next is still sent with the first year as its season. Parsing uses the same
			// format getDateParam writes.
			int season = DateTimeFormat.forPattern(TeamScheduleUtils.QUERY_DATE_FORMAT).parseLocalDate(startDate).getYear();

			getParamsMap().put("teamId", teamId);
			getParamsMap().put("startDate", startDate);
			getParamsMap().put("endDate", endDate);

			schedule = (JSONObject) DataRequestBuilder.request("teamschedulelookup", Locale.getDefault().getLanguage())
					.withUrlParam("season", Integer.toString(season))
					.withUrlParam("teamid1", teamId)
					.withUrlParam("nlteamid", NATIONAL_LEAGUE_TEAM_ID)
					.withUrlParam("startdate", startDate)
					.withUrlParam("enddate", endDate)
					.forceRefresh()
					.fetchSync();
		} catch (IndexOutOfBoundsException ex) {
			setException(ex);
			LogHelper.e(TAG, "Failed accessing string parameters for this task.", ex);
		} catch (Exception ex) {
			setException(ex);
			LogHelper.e(TAG, "Failed to fetch the team schedule", ex);
		}
		return schedule;
	}
}
