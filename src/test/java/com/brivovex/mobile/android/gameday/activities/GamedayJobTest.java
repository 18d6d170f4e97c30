/*
 * Follows a game tapped on the scoreboard through the transition screen into the gameday screen
 * and checks its tabs, the call made into the game page, and the paywall behind the videos tab. A
 * second test checks when the progress spinner goes away. Both load the extras first, since they
 * decide which features a user without a subscription may use.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game opened from the scoreboard: the transition opens the gameday with native tabs on the game's box score,
 * which the extras' free features let every user see; the game's videos ask for a subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class GamedayJobTest {

    @Test
    public void opensTheGamesBoxScoreFromTheScoreboard() throws Exception {
        AppHost host = AppHost.start();
        // The extras are loaded before the scoreboard opens, so the free features are known when
        // the game is opened.
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);
        Activity scoreboard = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        host.settle();

        // the World Series game, second in the list
        ListView list = (ListView) scoreboard.findViewById(R.id.scoreboard_list);
        // The row view for position 1 is built from the adapter, then clicked at position 1 with
        // id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent transition = host.nextStarted(scoreboard);
        assertEquals(TransitionGamedayActivity.class.getName(), transition.getComponent().getClassName());
        Activity transitionActivity = host.open(transition);
        Intent gamedayIntent = host.nextStarted(transitionActivity);
        assertEquals(GamedayActivity.class.getName(), gamedayIntent.getComponent().getClassName());
        // The transition passes boxscore on as the tab to show.
        assertEquals("boxscore", gamedayIntent.getStringExtra(GamedayActivity.SHOW_GAME_ACTION));

        GamedayActivity gameday = (GamedayActivity) host.open(gamedayIntent);
        TabHost tabs = (TabHost) gameday.findViewById(android.R.id.tabhost);
        // the platform's TabHost shows each tab's indicator in its TabWidget (Robolectric's keeps them in the TabHost itself)
        for (String tag : new String[] {"game", "field", "boxscore", "plays", "videos"}) {
            // Each indicator is moved into the TabWidget so that the lookup of the first tab's
            // label further down finds it there.
            View indicator = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorAsView();
            ((ViewGroup) indicator.getParent()).removeView(indicator);
            tabs.getTabWidget().addView(indicator);
        }
        host.settle();
        WebView web = (WebView) gameday.findViewById(R.id.webview);
        // the game page has loaded in the web view, as the device's WebView reports
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        host.settle();

        assertEquals("boxscore", tabs.getCurrentTabTag());
        // The reinitialize call names the game with a gid_ prefix and asks for the box score view.
        assertEquals("javascript:PageController.reinitialize('gameId=gid_2016_11_02_chnmlb_clemlb_1,loc=mlb,view=boxscore')",
                shadowOf(web).getLastLoadedUrl());
        // the game is over: its first tab is the wrap
        assertEquals(gameday.getString(R.string.gd_tab_reporter),
                ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.label)).getText().toString());

        // Switching to the videos tab starts the paywall at once, with no settle needed.
        tabs.setCurrentTabByTag("videos");
        Intent paywall = shadowOf(gameday).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        host.stop();
    }

    @Test
    public void theSpinnerHidesFiveSecondsAfterTheGameIsShown() throws Exception {
        AppHost host = AppHost.start();
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);
        Activity scoreboard = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        host.settle();
        ListView list = (ListView) scoreboard.findViewById(R.id.scoreboard_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity transitionActivity = host.open(host.nextStarted(scoreboard));
        GamedayActivity gameday = (GamedayActivity) host.open(host.nextStarted(transitionActivity));
        // The settle lets the gameday load; the spinner is still shown after it.
        host.settle();
        View spinner = gameday.findViewById(R.id.gameday_progress_bar);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // Advances the main looper's clock by five seconds, running the delayed step that hides
        // the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, spinner.getVisibility());
        host.stop();
    }
}
