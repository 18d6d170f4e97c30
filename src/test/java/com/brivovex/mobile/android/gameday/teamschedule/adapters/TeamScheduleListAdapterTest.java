/*
 * Loads the schedule list adapter with a feed built from the DAYS template, then renders single
 * rows with getView and checks their date, opponent and result texts. Both default time zones are
 * set to New York for each test and restored afterwards, so dates and start times come out in
 * Eastern time. The tests cover whose side a row is read from (the feed's team_id or, failing
 * that, the listener's team), the hide-scores preference, and the index the list scrolls to.
 */
package com.brivovex.mobile.android.gameday.teamschedule.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleFragment;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamScheduleListAdapterTest {

    // the Red Sox (111) at home, at Cleveland, a day off, a postponed game and a game to come
    private static final String DAYS = "{\"schedule\": {%s\"games\": ["
            + "{\"game_pk\": \"1\", \"game_date\": \"2016-10-01\", \"game_time_utc\": \"23:10:00\", \"game_status_ind\": \"F\", \"game_status_text\": \"Final\","
            + " \"home_team_id\": \"111\", \"home_score\": \"1\", \"away_team_id\": \"141\", \"away_team_city\": \"Toronto\", \"away_score\": \"2\"},"
            + "{\"game_pk\": \"2\", \"game_date\": \"2016-10-06\", \"game_time_utc\": \"00:08:00\", \"game_status_ind\": \"F\", \"game_status_text\": \"Final\","
            + " \"home_team_id\": \"114\", \"home_team_city\": \"Cleveland\", \"home_score\": \"4\", \"away_team_id\": \"111\", \"away_score\": \"5\"},"
            + "{\"game_date\": \"2016-10-07\", \"status\": \"Off day\"},"
            + "{\"game_pk\": \"3\", \"game_date\": \"%s\", \"game_time_utc\": \"17:05:00\", \"game_status_ind\": \"DR\", \"game_status_text\": \"Postponed\","
            + " \"home_team_id\": \"111\", \"away_team_id\": \"147\", \"away_team_city\": \"New York\"},"
            + "{\"game_pk\": \"4\", \"game_date\": \"%s\", \"game_time_utc\": \"23:10:00\", \"game_status_ind\": \"S\", \"game_status_text\": \"Scheduled\","
            + " \"home_team_id\": \"111\", \"away_team_id\": \"147\", \"away_team_city\": \"New York\"},"
            + "{\"game_pk\": \"5\", \"status\": \"Final\"}]}}";

    /**
     * Kept in a field because the listener's getCurrentTeam reads it when the adapter calls back.
     */
    private ApplicationComponent component;
    private TeamScheduleListAdapter adapter;
    /**
     * The default zone from before the test, put back in tearDown.
     */
    private TimeZone zone;

    /**
     * Only getCurrentTeam returns anything; the other callbacks do nothing here.
     */
    private final ScheduleFragment.TeamScheduleListener listener = new ScheduleFragment.TeamScheduleListener() {
        public TeamModel getCurrentTeam() { return component.getTeamHelper().getTeamModelByTeamId("111"); }
        public void onDateChanged(LocalDate displayedDate) { }
        public void onTicketsLinkClicked(TeamModel selectedTeam, TeamScheduleListAdapter.TeamScheduleModel game) { }
        public void onGameCellClicked(LookupGameFlags gameFlags, String gameDate) { }
    };

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Joda keeps its own default zone, so it is set too.
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        component = DaggerInjector.getInstance().getComponent();
        // The adapter is given a Handler on the main looper.
        adapter = new TeamScheduleListAdapter(new Handler(Looper.getMainLooper()), component.getOverrideStrings(),
                component.getTeamHelper(), component.getPreferencesWrapper());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    /**
     * Fills the template's three slots in order: a team_id field, or nothing when teamId is null,
     * then the postponed game's date and the next game's date, which LocalDate prints as
     * yyyy-MM-dd.
     */
    private static EZJSONObject days(String teamId, LocalDate postponed, LocalDate next) throws Exception {
        return new EZJSONObject(String.format(DAYS, teamId == null ? "" : "\"team_id\": \"" + teamId + "\", ", postponed, next));
    }

    @Test
    public void eachDayShowsItsOpponentAndResultFromTheTeamsSide() throws Exception {
        // A one-element array, so the anonymous observer can increment a count that the test reads
        // afterwards.
        final int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.replaceData(days("111", new LocalDate(2016, 10, 8), new LocalDate(2016, 10, 9)));
        // the list hears of the new days at once, before it counts them
        assertEquals(1, changes[0]);

        // All six feed entries count as rows, including the last one, which has no date.
        assertEquals(6, adapter.getCount());
        // Team 111 is home and lost 1 to 2, so the row says "vs", the city and L with the team's
        // score first.
        assertRow(0, "Sat, Oct 1", "vs Toronto", "L 1-2");
        // Team 111 is away and scored 5 to Cleveland's 4, so the row reads "@ Cleveland" and W
        // 5-4.
        assertRow(1, "Thu, Oct 6", "@ Cleveland", "W 5-4");
        assertRow(2, "Fri, Oct 7", "Off day", "");
        // A postponed game shows its status text in place of a time or score.
        assertRow(3, "Sat, Oct 8", "vs New York", "Postponed");
        // 23:10 UTC on 9 October is 19:10 in New York at UTC-4, so the row shows 7:10 PM.
        assertRow(4, "Sun, Oct 9", "vs New York", "7:10 PM");
        // a row without a date has no place in the calendar
        assertNull(adapter.getItemDate(5));
    }

    @Test
    public void withoutTheFeedsTeamTheScheduleIsTheListenersTeam() throws Exception {
        // No team_id and no listener yet, so there is no team to read the rows from.
        adapter.replaceData(days(null, new LocalDate(2016, 10, 8), new LocalDate(2016, 10, 9)));
        // no team: the road game reads as a home game
        assertRow(1, "Thu, Oct 6", "vs ", "L 4-5");

        // The listener only takes effect when data is replaced, so the same feed is loaded again
        // after setting it.
        adapter.setListener(listener);
        adapter.replaceData(days(null, new LocalDate(2016, 10, 8), new LocalDate(2016, 10, 9)));
        assertRow(1, "Thu, Oct 6", "@ Cleveland", "W 5-4");
        // The model's selected team is the one the listener supplied.
        assertEquals("111", ((TeamScheduleListAdapter.TeamScheduleModel) adapter.getItem(1)).getSelectedTeam()._teamId);
    }

    @Test
    public void hiddenScoresShowOnlyThatTheGameIsOver() throws Exception {
        // commit() writes the preference synchronously, so it is set before the rows are built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_hide_game_scores), true).commit();
        adapter.replaceData(days("111", new LocalDate(2016, 10, 8), new LocalDate(2016, 10, 9)));

        // With scores hidden, the final game shows "Final" instead of L 1-2.
        assertRow(0, "Sat, Oct 1", "vs Toronto", "Final");
    }

    @Test
    public void theListOpensAtTheFirstDayFromToday() throws Exception {
        // Today in the New York default zone, which is the same zone the adapter sees.
        LocalDate today = new LocalDate();
        adapter.replaceData(days("111", today.minusDays(1), today));
        // With the postponed game yesterday and game 4 today, row 4 is the first row dated today
        // or later.
        assertEquals(4, adapter.getIndexToScroll());

        adapter.replaceData(days("111", today.minusDays(2), today.minusDays(1)));
        // When every dated row is before today, the index is -1.
        assertEquals(-1, adapter.getIndexToScroll());
    }

    /**
     * Inflates a fresh row, with no recycled view and a throwaway FrameLayout as parent, and
     * compares its three text views.
     */
    private void assertRow(int position, String date, String opponent, String result) {
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(date, ((TextView) row.findViewById(R.id.schedule_item_date)).getText().toString());
        assertEquals(opponent, ((TextView) row.findViewById(R.id.schedule_item_opponent)).getText().toString());
        assertEquals(result, ((TextView) row.findViewById(R.id.schedule_item_result)).getText().toString());
    }
}
