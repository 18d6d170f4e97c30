/*
 * Asks the routing activity for the intent each link maps to, without starting it, and checks the
 * target screen, its extras and flags. Links missing their team, or with an unknown host, must
 * produce the same intent as the home screen, and before the first start is over every link gives
 * the splash.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Which screen each app link opens, with what, and the links that fall back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRoutingActivityTest {

    /**
     * Created once per test; the tests use it only to compute routing intents.
     */
    private DeepLinkRoutingActivity router;

    @Before
    public void setUp() {
        // A stored version marks the first start as over; the last test clears it to get the
        // splash.
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1.0");
        router = Robolectric.buildActivity(DeepLinkRoutingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mlbatbat://scoreboard"))).create().get();
    }

    private Intent route(String link) {
        // Calls the routing logic directly, so nothing is started and the result can be inspected.
        return router.getRoutingIntent(Uri.parse(link));
    }

    private void assertHome(Intent intent) {
        // Intents are compared through their URI form, since Intent has no content-based equals;
        // action, component, data and extras must all match.
        assertEquals(GamedayApplication.getInstance().getHomeActivityIntent(router).toUri(0), intent.toUri(0));
    }

    @Test
    public void scoreboardAndGamedayLinksNameTheGameOrTheDay() {
        // With both gameid and date given, only the game id is passed on and the date extra stays
        // absent.
        Intent game = route("mlbatbat://scoreboard?gameid=2016_11_02_chnmlb_clemlb_1&date=20161102");
        assertEquals("2016_11_02_chnmlb_clemlb_1", game.getStringExtra(ScoreboardActivity.INTENT_DATA_SCOREBOARD_GAME_ID));
        assertNull(game.getStringExtra(ScoreboardActivity.INTENT_DATA_SCOREBOARD_DATE));
        // A date alone does reach the date extra.
        assertEquals("20161102", route("mlbatbat://scoreboard?date=20161102")
                .getStringExtra(ScoreboardActivity.INTENT_DATA_SCOREBOARD_DATE));

        // When both gid and gameid are given, gid wins; mode becomes the tab, and the intent is
        // marked as coming from a link.
        Intent gameday = route("mlbatbat://gameday?gameid=2016_11_02_chnmlb_clemlb_1&gid=2016_11_03_nyamlb_bosmlb_1&mode=boxscore");
        assertEquals("2016_11_03_nyamlb_bosmlb_1", gameday.getStringExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_GAME_ID));
        assertEquals("boxscore", gameday.getStringExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_TAB));
        assertTrue(gameday.getBooleanExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_FROM_DEEPLINK, false));
        // Without gid, gameid supplies the game id.
        assertEquals("2016_11_02_chnmlb_clemlb_1", route("mlbatbat://gameday?gameid=2016_11_02_chnmlb_clemlb_1")
                .getStringExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_GAME_ID));
    }

    @Test
    public void teamLinksNeedTheirTeamElseTheMainScreenOpens() {
        Intent roster = route("mlbatbat://roster?team=bos&type=40man");
        assertEquals(TeamRosterActivity.class.getName(), roster.getComponent().getClassName());
        assertEquals("40man", roster.getStringExtra(TeamRosterActivity.INTENT_DATA_TAB));
        // The team code in the link is turned into a team model carrying the id expected here.
        assertEquals("111", ((TeamModel) roster.getSerializableExtra(TeamRosterActivity.BUNDLE_TEAM_MODEL))._teamId);

        // Roster, schedule and team home without a team, an unknown host, and a news link with a
        // path instead of a query all fall back to the home intent.
        assertHome(route("mlbatbat://roster"));
        assertHome(route("mlbatbat://schedule"));
        assertHome(route("mlbatbat://teamhome"));
        assertHome(route("mlbatbat://unknown?team=bos"));
        assertHome(route("mlbatbat://news/latest"));
    }

    @Test
    public void aLinkFromAWebPageKeepsThePageBelowItsScreen() {
        Intent news = route("mlbatbat://news?contentid=171836352&team=bos");
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // An ordinary link starts its screen in a new task.
        assertTrue((news.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent fromPage = route("mlbatbat://news?contentid=171836352&fromWebView=true");
        // With fromWebView=true neither the new-task nor the clear-task flag is set, so the web
        // page stays below in the same task.
        assertEquals(0, fromPage.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void beforeTheFirstStartIsOverEveryLinkOpensTheSplash() {
        // Clearing the stored version makes routing treat the first start as unfinished.
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion(null);
        assertEquals(SplashScreenActivity.class.getName(),
                route("mlbatbat://roster?team=bos").getComponent().getClassName());
    }
}
