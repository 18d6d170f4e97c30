package com.brivovex.mobile.android.gameday.postseason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.util.FragmentPagerAdapterHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The postseason summary, opened as the drawer and the app start open it, with the postseason feeds served from
 * localhost (stubs/data/postseason).
 */
@RunWith(RobolectricTestRunner.class)
public class PostseasonSummaryJobTest {

    /**
     * Keeps the bound service reachable for the whole test, since its binder only holds it weakly.
     */
    private PostseasonSyncService service;

    /**
     * Binds the sync service the screens reach; the test keeps it, as the system keeps a bound service (its binder
     * only holds it weakly).
     */
    static PostseasonSyncService bindSyncService(AppHost host) {
        // The service is created by Robolectric, not the system. The shadow application answers
        // bindService for this intent with the service's own binder.
        PostseasonSyncService service = Robolectric.buildService(PostseasonSyncService.class).create().get();
        Intent bind = new Intent(host.app, PostseasonSyncService.class);
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                service.onBind(bind));
        return service;
    }

    /** Opens the postseason summary through the app's own intent and lets its data arrive. */
    static PostseasonSummaryActivity openSummary(AppHost host) throws Exception {
        // Uses the app's own postseason intent, so the screen opens as the drawer and app start
        // open it.
        Intent intent = new PostseasonIntentHelper().getPostseasonIntent(host.app,
                DaggerInjector.getInstance().getComponent().getPlatformChecker());
        PostseasonSummaryActivity screen = (PostseasonSummaryActivity) host.open(intent);
        host.settle();
        return screen;
    }

    /**
     * Pager pages are found by the tag the adapter gives them. Position 3 is the World Series.
     */
    static Fragment page(PostseasonSummaryActivity screen, int position) {
        return screen.getSupportFragmentManager()
                .findFragmentByTag(FragmentPagerAdapterHelper.makeFragmentName(R.id.view_pager, position));
    }

    @Test
    public void theSummaryOpensOnTheDefaultFamilyWithItsSeries() throws Exception {
        AppHost host = AppHost.start();
        service = bindSyncService(host);
        PostseasonSummaryActivity screen = openSummary(host);

        // Both the config feed and the schedule feed must have been requested from the host.
        assertTrue(host.paths().containsAll(java.util.Arrays.asList("postseason/schedule_config.json",
                "postseason/2016/schedule.json")));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        assertEquals("World Series", pager.getAdapter().getPageTitle(3));
        // the config names the World Series as the default family
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getVisibility());

        List<String> shown = AppHost.texts(page(screen, 3).getView());
        assertEquals("World Series", shown.get(0));
        // The matchup text holds two spaces before the second team, as the screen renders it.
        assertEquals("Cubs vs  Indians", shown.get(1));
        // the two wins in the schedule; the default game with the scoreboard's live state
        assertEquals("Cubs lead series 2-0", shown.get(2));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("8", "7", "Final/10")));
        assertTrue(service.isPostseasonDataAvailable());
        host.stop();
    }

    @Test
    public void aTwoWordTeamNameShowsWholeInTheMatchup() throws Exception {
        AppHost host = AppHost.start();
        service = bindSyncService(host);
        PostseasonSummaryActivity screen = openSummary(host);

        // the schedule answers with the Cubs' brief name in two words, as the service gets it
        Field schedule = PostseasonSyncService.class.getDeclaredField("postSeasonSeriesScheduleOnResponse");
        // The schedule callback is private, so it is reached by reflection to answer it as the
        // feed would.
        schedule.setAccessible(true);
        ((OnResponse) schedule.get(service)).success(new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/data/postseason/2016/schedule.json"))).replace("\"Cubs\"", "\"Blue Jays\"")), null);
        host.settle();

        // The two-word name appears whole in the matchup.
        assertEquals("Blue Jays vs  Indians", AppHost.texts(page(screen, 3).getView()).get(1));
        host.stop();
    }
}
