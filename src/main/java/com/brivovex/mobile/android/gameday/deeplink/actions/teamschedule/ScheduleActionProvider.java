package com.brivovex.mobile.android.gameday.deeplink.actions.teamschedule;

import android.net.Uri;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import org.joda.time.LocalDate;

/**
 * Gives the Google index the action of a team's schedule as shown (calendar or list): its link opens the team's
 * schedule, and its name says the team and, unless it is the current one, the month.
 * Params: the team, and the month shown (null for the current one).
 */
public abstract class ScheduleActionProvider implements ActionProvider {
    private static final String PATH_SCHEDULE = "schedule";
    private static final String TEAM_KEY = "team";
    private static final String STATE_KEY = "state";
    private static final int TEAM_ARG_POSITION = 0;
    private static final int DATE_ARG_POSITION = 1;

    private final OverrideStrings overrideStrings;

    protected ScheduleActionProvider(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    protected OverrideStrings getOverrideStrings() {
        return overrideStrings;
    }

    /**
     * @return the name of the date's month, e.g. "April"
     */
    protected String getMonthName(LocalDate date) {
        // The name is in the default locale.
        return date.monthOfYear().getAsText();
    }

    protected abstract String getCurrentMonthString(TeamModel teamModel);

    protected abstract String getNotCurrentMonthString(TeamModel teamModel, LocalDate calendarDate);

    /**
     * @return how the schedule is shown, as its link says it
     */
    protected abstract String getStateValue();

    @Override
    public Action getAction(Object... params) {
        // The first param must be a TeamModel. An empty array or another type throws here.
        TeamModel team = (TeamModel) params[TEAM_ARG_POSITION];
        // The month is optional. With only the team passed, date stays null and the name is the
        // current month's.
        LocalDate date = params.length > DATE_ARG_POSITION ? (LocalDate) params[DATE_ARG_POSITION] : null;

        // The link holds the team's club id and the state but not the month, so every month's
        // action opens the same link.
        Uri uri = BASE_APP_URI.buildUpon()
                .appendPath(PATH_SCHEDULE)
                .appendQueryParameter(REFERRER_KEY, REFERRER_VALUE_GOOGLE)
                .appendQueryParameter(TEAM_KEY, team._clubId)
                .appendQueryParameter(STATE_KEY, getStateValue())
                .build();

        // Only the name depends on the month shown.
        String name = isCurrentMonth(date) ? getCurrentMonthString(team) : getNotCurrentMonthString(team, date);
        Thing scheduleThing = new Thing.Builder()
                .setName(name)
                .setUrl(uri)
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(scheduleThing)
                .build();
    }

    /**
     * A null date counts as current. The year is compared too, so the same month of another year
     * is not current. Today is taken in the default time zone.
     */
    private static boolean isCurrentMonth(LocalDate date) {
        LocalDate today = new LocalDate();
        return date == null || (date.getYear() == today.getYear() && date.getMonthOfYear() == today.getMonthOfYear());
    }
}
