package com.brivovex.mobile.android.gameday.teamschedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.models.TeamModel;

import org.joda.time.LocalDate;

/**
 * Builds the launch intent for TeamScheduleActivity. The team is always added, while the date and
 * state are added only when set.
 */
public class TeamScheduleIntentBuilder {
	TeamModel team;
	LocalDate calendar;
	String state;
	
	public TeamScheduleIntentBuilder(TeamModel team) {
		this.team = team;
	}
	
	/**
	 * Return an Intent to show the schedule of the specified
	 * team for the specified date in the selected state.
	 */
	public Intent build(Context context) {
		Intent intent = new Intent(context, TeamScheduleActivity.class);
        intent.putExtra(TeamScheduleActivity.INTENT_DATA_TEAM, team);
        // A null date is left out, so the activity's calendar stays null.
        if (this.calendar != null) {
        	intent.putExtra(TeamScheduleActivity.INTENT_DATA_SCHEDULE_DATE, calendar);
        }
        // The activity opens the list only for "list". Any other value gives the calendar grid.
        if (!TextUtils.isEmpty(state)) {
        	intent.putExtra(TeamScheduleActivity.INTENT_DATA_SCHEDULE_STATE, state);
        }
        return intent;
	}
	
	/**
	 * Set the date the schedule will default to
	 * @return this
	 */
	public TeamScheduleIntentBuilder setCalendar(LocalDate date) {
		this.calendar = date;
		return this;
	}
	
	/**
	 * Set the state (grid or list) the schedule will
	 * default to
	 * @return this
	 */
	public TeamScheduleIntentBuilder setState(String state) {
		this.state = state;
		return this;
	}
}
