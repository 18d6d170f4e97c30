/*
 * Gives the shared schedule action logic its list-specific pieces: a team-name-only override
 * format for the current month, a format taking the team name then the month name for other
 * months, and the state value "list".
 */
package com.brivovex.mobile.android.gameday.deeplink.actions.teamschedule;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.models.TeamModel;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class ScheduleListActionProvider extends ScheduleActionProvider implements ActionProvider {

    private static final String STATE_VALUE = "list";

    @Inject
    public ScheduleListActionProvider(OverrideStrings overrideStrings) {
        super(overrideStrings);
    }

    @Override
    protected String getCurrentMonthString(TeamModel teamModel) {
        return getOverrideStrings().getStringWithFormat(2131230857, teamModel._teamName);
    }

    @Override
    protected String getNotCurrentMonthString(TeamModel teamModel, LocalDate calendarDate) {
        // The month name comes from the base class helper and is passed as the second format
        // argument, after the team name.
        String month = getMonthName(calendarDate);
        return getOverrideStrings().getStringWithFormat(2131230858, teamModel._teamName, month) ;
    }

    @Override
    protected String getStateValue() {
        return STATE_VALUE;
    }
}
