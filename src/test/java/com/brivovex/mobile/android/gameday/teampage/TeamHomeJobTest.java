/*
 * Checks the team page end to end under Robolectric. It covers opening the page through a deep
 * link sent to the routing activity, the feeds the page fetches, the text it shows, and the
 * screens or web pages its buttons start. openTeamPage marks the first start as done, sends the
 * link, asserts that the router starts the team page, then opens and settles that intent.
 * assertOpens checks the next started screen and the team model it carries. A link to an unknown
 * team id finishes the page and starts the scoreboard instead.
 */
package com.brivovex.mobile.android.gameday.teampage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffActivity;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app link to a team opens its team page, which shows the team's mashup feed (news wall, videos, tickets, insider,
 * more), the scoreboard preview from the team's schedule, and buttons to the roster, the staff and the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamHomeJobTest {

    /** Opens the team's page through its app link, as a user does. */
    private static TeamHomeActivity openTeamPage(AppHost host, String team) throws Exception {
        // the app has been through its first start
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1");
        // The link is sent to the routing activity by class name. Its next started intent must be
        // the team page, which is then opened and settled the way a real start would be.
        Activity router = host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mlbatbat://teamhome?team=" + team))
                .setClassName(host.app, "com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity"));
        Intent page = shadowOf(router).getNextStartedActivity();
        assertEquals(TeamHomeActivity.class.getName(), page.getComponent().getClassName());
        TeamHomeActivity activity = (TeamHomeActivity) host.open(page);
        host.settle();
        return activity;
    }

    @Test
    public void transactionsAndTicketsOpenEachTeamsOwnPages() throws Exception {
        AppHost host = AppHost.start();
        // Each pair holds a team's link code and the path segment its transactions and tickets
        // pages use, so the loop checks that each team opens its own pages.
        String[][] teams = {{"bos", "redsox"}, {"nyy", "yankees"}};
        for (String[] team : teams) {
            TeamHomeActivity activity = openTeamPage(host, team[0]);
            activity.findViewById(R.id.button_info_transactions).performClick();
            // Web pages are started with their address in the url extra. getNextStartedActivity
            // consumes the intent it returns, so each click is followed by its own check.
            assertEquals("http://localhost:8080/teams/" + team[1] + "/transactions.html",
                    shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
            activity.findViewById(R.id.textview_tickets_more_button).performClick();
            assertEquals("http://localhost:8080/tickets/" + team[1] + "/",
                    shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        }
        host.stop();
    }

    @Test
    public void teamLinkOpensTheTeamPageWithItsFeed() throws Exception {
        AppHost host = AppHost.start();
        TeamHomeActivity activity = openTeamPage(host, "bos");

        // The page must have requested both the team's mashup feed and the shared schedule feed.
        assertTrue(host.paths().contains("teams/bos/mashup.json"));
        assertTrue(host.paths().contains("teams/schedule.json"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.team_container).getVisibility());
        // Every text under the team container is gathered once. The whole list is the message of
        // each check, so a failure shows everything that was on screen.
        List<String> texts = AppHost.texts(activity.findViewById(R.id.team_container));
        assertTrue(texts.toString(), texts.contains("Red Sox Info"));
        assertTrue(texts.toString(), texts.contains("Fenway Park"));
        assertTrue(texts.toString(), texts.contains("Ortiz says goodbye to Fenway"));
        assertTrue(texts.toString(), texts.contains("Betts finishes second in MVP voting"));
        assertTrue(texts.toString(), texts.contains("Ortiz's final home run"));
        assertTrue(texts.toString(), texts.contains("Inside the Red Sox"));
        assertTrue(texts.toString(), texts.contains("Inside the clubhouse"));
        assertTrue(texts.toString(), texts.contains("More Red Sox"));
        assertTrue(texts.toString(), texts.contains("Red Sox Foundation"));
        assertTrue(texts.toString(), texts.contains("Tue 4/11 7:10 PM"));
        // the scoreboard preview shows the team's games
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_teampage_scoreboard_content).getVisibility());

        activity.findViewById(R.id.button_info_roster).performClick();
        assertOpens(activity, TeamRosterActivity.class, TeamRosterActivity.BUNDLE_TEAM_MODEL);
        activity.findViewById(R.id.button_info_coaches).performClick();
        assertOpens(activity, TeamStaffActivity.class, "extras_team_model");
        activity.findViewById(R.id.button_info_schedule).performClick();
        // The schedule screen also receives a start date, which is compared through its toString
        // form.
        Intent schedule = assertOpens(activity, TeamScheduleActivity.class, TeamScheduleActivity.INTENT_DATA_TEAM);
        assertEquals("2016-10-01", schedule.getSerializableExtra(TeamScheduleActivity.INTENT_DATA_SCHEDULE_DATE).toString());
        host.stop();
    }

    @Test
    public void aBallparkLinkToNoTeamOpensTheScoreboardInstead() throws Exception {
        AppHost host = AppHost.start();
        // The activity is built directly with only create run. An unknown team id must finish the
        // page at once and start the scoreboard.
        Activity page = Robolectric.buildActivity(TeamHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ballparkatbat://team?team_id=999"))).create().get();
        assertTrue(page.isFinishing());
        assertEquals(ScoreboardActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        host.stop();
    }

    private static Intent assertOpens(Activity activity, Class<?> screen, String teamExtra) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The extra is cast to the team model, so every screen checked must store it as a
        // serializable under the given key. The club id is fixed because the only caller opens
        // that one team's page.
        assertEquals("bos", ((TeamModel) intent.getSerializableExtra(teamExtra))._clubId);
        return intent;
    }
}
