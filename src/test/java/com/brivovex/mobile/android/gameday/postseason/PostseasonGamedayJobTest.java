/*
 * Checks that a game opened with the postseason flag goes from the transition screen to
 * PostseasonGamedayActivity, and that its web view loads the shipped gameday page. The service is
 * synced before the game's flags are looked up and set as the application's current game. The test
 * then opens the built transition intent, takes the activity it started, and opens that one by
 * hand.
 */
package com.brivovex.mobile.android.gameday.postseason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.TransitionGameDayIntentBuilder;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The postseason gameday: a postseason game opened in postseason mode shows the postseason gameday bundle for the
 * postseason's default game.
 */
@RunWith(RobolectricTestRunner.class)
public class PostseasonGamedayJobTest {

    private PostseasonSyncService service;

    @Test
    public void aPostseasonGameOpensThePostseasonGamedayOnTheDefaultGame() throws Exception {
        AppHost host = AppHost.start();
        service = PostseasonSummaryJobTest.bindSyncService(host);
        // The sync and settle run before getGameFlagsForGameId, so the lookup reads the synced
        // postseason data.
        service.sync();
        host.settle();
        GamedayApplication.getInstance().setGameFromContext(service.getGameFlagsForGameId("2016_11_01_chnmlb_clemlb_1"));

        // setUsePostSeason(true) picks the postseason route, and the next started activity checks
        // that route.
        Activity transition = host.open(new TransitionGameDayIntentBuilder(host.app).setUsePostSeason(true).build());
        Intent next = shadowOf(transition).getNextStartedActivity();
        assertEquals(PostseasonGamedayActivity.class.getName(), next.getComponent().getClassName());
        // getNextStartedActivity only records the intent, so the test opens the gameday activity
        // itself and settles again.
        Activity gameday = host.open(next);
        host.settle();

        WebView webView = (WebView) ((PostseasonGamedayActivity) gameday).getSupportFragmentManager()
                .findFragmentById(R.id.postseason_gameday_fragment).getView();
        // The expected game id in the base URL is not the one set as the current game. So the page
        // loads the schedule's default game rather than the game it was opened with.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
        // the postseason's default game, ended, in the bundle the app ships
        assertTrue(loaded.baseUrl, loaded.baseUrl.startsWith(
                "file:///android_asset/gameday/index.html#game=gid_2016_11_02_chnmlb_clemlb_1,game_tab=game,gd_game_state=wrap,"));
        // Checking for GameDayCore in the data confirms that the loaded HTML itself carries the
        // gameday code, not just the URL.
        assertTrue(loaded.data.contains("GameDayCore"));
        assertEquals(View.VISIBLE, gameday.findViewById(R.id.postseason_gameday_fragment_container).getVisibility());
        host.stop();
    }
}
