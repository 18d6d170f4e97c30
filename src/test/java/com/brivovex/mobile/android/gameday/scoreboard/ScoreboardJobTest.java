/*
 * Drives the scoreboard screen end to end under Robolectric with AppHost. Each test starts the
 * host and opens the home screen, calls settle after each action, then reads the list, grid or
 * date views and the paths the host was asked for. The item, text and count helpers read one list
 * row, one label, and how often a feed path was requested. The cases cover the refresh of the
 * current day, moving to another day by the date bar, picker and header, hiding scores, the series
 * line without the roster feature, recreation in UTC, and the tablet grid.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.GameCountCalendarAdapter;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardCalendarFragment;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardDatePickerFragment;
import com.brivovex.mobile.android.gameday.views.DateNavigationHeader;

import java.time.Duration;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scoreboard of a day, opened as the app's home screen: the day's games from the scoreboard feed, refreshed
 * while the day is today, another day through the date bar and through the date picker with the game counts of
 * each day; the scores hidden at the user's wish; the grid of the day on tablets.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardJobTest {

    @Test
    public void showsTheGamesOfTheDayAndOfTheDayPicked() throws Exception {
        AppHost host = AppHost.start();
        // The home intent opens the scoreboard on the scoreboard's current day. Every view read in
        // these tests follows a settle on the host.
        Activity activity = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        host.settle();

        TextView date = (TextView) activity.findViewById(R.id.date_navigation_label);
        ListView list = (ListView) activity.findViewById(R.id.scoreboard_list);
        assertEquals("Thu, Nov 3", date.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the ten-inning game, so its inning label carries the extra innings as
        // Final/10.
        View worldSeries = item(list, 1);
        assertEquals("Cubs", text(worldSeries, R.id.away_team_name));
        assertEquals("8", text(worldSeries, R.id.away_team_runs));
        assertEquals("7", text(worldSeries, R.id.home_team_runs));
        assertEquals("Final/10", text(worldSeries, R.id.inning));

        // the day shown is the scoreboard's today: it is fetched again after the refresh rate
        assertEquals(1, count(host, "scoreboard/2016/11/03.xml"));
        // Advancing the main looper by fifteen seconds lets the refresh fire, so the same day's
        // feed is counted twice. This holds only if the refresh rate is at most fifteen seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.settle();
        assertEquals(2, count(host, "scoreboard/2016/11/03.xml"));

        // the day before, through the date bar
        activity.findViewById(R.id.date_navigation_previous).performClick();
        host.settle();
        assertEquals("Wed, Nov 2", date.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9", text(item(list, 0), R.id.away_team_runs));

        // back to Nov 3 through the date picker, which shows the games of each day
        date.performClick();
        host.settle();
        Fragment listFragment = ((ScoreboardActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_scoreboard_list);
        // The picker sits in the list fragment's child manager under the tag datePickerDialog.
        // Each month is a child fragment of the picker, and its arguments carry the month number.
        ScoreboardDatePickerFragment picker = (ScoreboardDatePickerFragment) listFragment.getChildFragmentManager()
                .findFragmentByTag("datePickerDialog");
        ScoreboardCalendarFragment november = null;
        // Entries in the fragment list may be null, hence the check. The loop keeps the last
        // fragment whose month argument is 11.
        for (Fragment month : picker.getChildFragmentManager().getFragments()) {
            if (month != null && month.getArguments().getInt("month") == 11) {
                november = (ScoreboardCalendarFragment) month;
            }
        }
        GameCountCalendarAdapter days = (GameCountCalendarAdapter) november.getAdapter();
        assertEquals(2, days.getGameCount(3));
        assertEquals(0, days.getGameCount(1));
        // A day cell shows its day number over its game count. The counts come from the yearly
        // game count feed that the last check confirms was fetched.
        assertEquals("3\n2 games", ((TextView) days.getView(days.getPosition(3), null, november.getCalendarView()))
                .getText().toString());
        // Picking the third day leads back to the two-game day, both in the label and in the list.
        days.performDayClick(3);
        host.settle();
        assertEquals("Thu, Nov 3", date.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(host.paths().contains("schedule/2016/gamecount.json"));
        host.stop();
    }

    @Test
    public void hidesTheScoresWhenTheUserAsks() throws Exception {
        AppHost host = AppHost.start();
        // The controller is kept so that the activity can be paused and resumed after the dialog
        // choice, before the hidden-score checks run.
        ActivityController<ScoreboardActivity> controller = Robolectric.buildActivity(ScoreboardActivity.class,
                GamedayApplication.getInstance().getHomeActivityIntent(host.app)).setup();
        Activity activity = controller.get();
        host.settle();
        ListView list = (ListView) activity.findViewById(R.id.scoreboard_list);
        View worldSeries = item(list, 1);
        assertEquals("World Series Game 7: Cubs win series 4-3", text(worldSeries, R.id.scoreboard_secondary_label));

        // the overflow of a game offers to hide the scores
        worldSeries.findViewById(R.id.overflow_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog overflow = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the game's overflow dialog is the hide option, and clicking it by
        // index turns the scores off.
        assertEquals("Hide scores", overflow.getListView().getAdapter().getItem(0));
        shadowOf(overflow).clickOnItem(0);
        controller.pause().resume();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_scores_indicator_text_view).getVisibility());
        // The row is built again from the adapter, because the earlier view was bound while the
        // scores were still shown.
        View hidden = item(list, 1);
        assertEquals(View.INVISIBLE, hidden.findViewById(R.id.score_container).getVisibility());
        // neither the innings played nor the series result is told
        assertEquals("Final", text(hidden, R.id.inning));
        assertEquals("World Series Game 7", text(hidden, R.id.scoreboard_secondary_label));
        host.stop();
    }

    @Test
    public void theSeriesLineLeavesTheScoreboardOpenWhenNoRosterIsShown() throws Exception {
        AppHost host = AppHost.start();
        Activity activity = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        host.settle();

        // the roster and schedule follow the series line only with the roster feature, which the user lacks
        item((ListView) activity.findViewById(R.id.scoreboard_list), 1).findViewById(R.id.scoreboard_secondary_label).performClick();
        // One second of looper time lets any navigation posted by the click run. Even so, the
        // screen must neither finish nor start another activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        host.stop();
    }

    @Test
    public void keepsTheDayShownWhenRecreatedEastOfNewYork() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // Both the java.util and the Joda default zones are set to UTC, so the restored day is
        // checked in a zone whose local date can differ from the scoreboard's. The finally block
        // puts both zones back so that later tests keep their own.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        try {
            AppHost host = AppHost.start();
            ActivityController<ScoreboardActivity> controller = Robolectric.buildActivity(ScoreboardActivity.class,
                    GamedayApplication.getInstance().getHomeActivityIntent(host.app)).setup();
            host.settle();
            controller.get().findViewById(R.id.date_navigation_previous).performClick();
            host.settle();

            // the screen is rotated
            Activity activity = controller.recreate().get();
            host.settle();
            // After recreation both the label and the list must stay on the day before, not fall
            // back to the scoreboard's current day.
            assertEquals("Wed, Nov 2", ((TextView) activity.findViewById(R.id.date_navigation_label)).getText().toString());
            assertEquals(1, ((ListView) activity.findViewById(R.id.scoreboard_list)).getAdapter().getCount());
            host.stop();
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void showsTheDayAsAGridOnTablets() throws Exception {
        AppHost host = AppHost.start();
        Activity activity = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        host.settle();

        // The sw600dp-land qualifier replaces the list with a grid, whose tiles are built here
        // straight from its adapter.
        GridView grid = (GridView) activity.findViewById(R.id.scoreboard_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        View worldSeries = null;
        // The test does not rely on the order of the two games; it picks the tile whose away name
        // matches.
        for (int i = 0; i < 2; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if ("Cubs".equals(text(tile, R.id.away_name))) {
                worldSeries = tile;
            }
        }
        // the tile's line score: runs, hits and errors
        assertEquals("8", text(worldSeries, R.id.away_r));
        // The line score tile also shows hits and errors, so the away hits and the home errors are
        // checked as well as the runs.
        assertEquals("13", text(worldSeries, R.id.away_h));
        assertEquals("1", text(worldSeries, R.id.home_e));

        DateNavigationHeader header = (DateNavigationHeader) activity.findViewById(R.id.scoreboard_date_navigation_header);
        // Setting the header's date directly loads that day's scoreboard exactly once and leaves
        // one game in the grid.
        header.setDate(new LocalDate(2016, 11, 2));
        host.settle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, count(host, "scoreboard/2016/11/02.xml"));
        host.stop();
    }

    static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts exact matches of the path among every path the host was asked for, so a repeated
     * fetch of one feed shows up as a count above one.
     */
    static int count(AppHost host, String path) {
        int count = 0;
        for (String asked : host.paths()) {
            if (asked.equals(path)) {
                count++;
            }
        }
        return count;
    }
}
