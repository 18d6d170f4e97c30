/*
 * Checks that with postseason mode turned on through the saved app config, the sync service keeps
 * fetching while the summary is shown. Fake main-looper time advances one minute in four 15-second
 * steps. The series feeds must then be fetched exactly once more, the scoreboard four more times,
 * and the update broadcast sent at least six more times. All counts are taken relative to those
 * recorded right after the screen opened, so requests made while opening do not affect the result.
 */
package com.brivovex.mobile.android.gameday.postseason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PostseasonSyncService in postseason mode keeps the postseason screens fresh: while one is shown it fetches the
 * feeds again on the short rates, and each new set of data is broadcast to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PostseasonSyncJobTest {

    private PostseasonSyncService service;

    /**
     * Counts how often a path appears in the request log, which holds one entry per fetch, so
     * repeats matter.
     */
    private static int count(List<?> list, Object item) {
        return Collections.frequency(list, item);
    }

    /**
     * Counts the postseason-updated broadcasts sent so far by matching each recorded broadcast's
     * action against the resource string. Broadcasts with other actions are skipped.
     */
    private int updates(AppHost host) {
        String updated = host.app.getString(R.string.intent_action_postseason_updated);
        int count = 0;
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if (updated.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void whileTheSummaryIsShownTheFeedsAreFetchedAgainAndEachUpdateReachesIt() throws Exception {
        AppHost host = AppHost.start();
        // the extras config the app fetched puts it in postseason mode
        GamedayApplication.getInstance().getConfigManager().getAppConfigDataRequest().save(
                new EZJSONObject("{\"extras\": {\"isPostSeasonModeEnabled\": {\"__text__\": \"true\"}}}"), host.app);
        // The data cache is cleared before the service is bound and the screen opened, so this
        // test starts without cached feed data.
        DataCacher.getInstance().clearCache();
        service = PostseasonSummaryJobTest.bindSyncService(host);
        PostseasonSummaryActivity screen = PostseasonSummaryJobTest.openSummary(host);

        List<String> before = host.paths();
        int updatesBefore = updates(host);
        // At least one update must already have arrived while the summary opened. The final check
        // is relative to this count.
        assertTrue(updatesBefore > 0);
        Intent updated = new Intent(host.app.getString(R.string.intent_action_postseason_updated));
        // Confirms that a receiver for the update action is registered while the summary is shown.
        assertFalse(shadowOf(host.app).getReceiversForIntent(updated).isEmpty());

        // Four steps of 15 seconds make one minute: one config and one schedule refetch plus four
        // scoreboard refetches, as the counts below check.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            host.settle();
        }

        List<String> after = host.paths();
        // the series feeds every minute, the scoreboard every 15 seconds
        assertEquals(count(before, "postseason/schedule_config.json") + 1, count(after, "postseason/schedule_config.json"));
        assertEquals(count(before, "postseason/2016/schedule.json") + 1, count(after, "postseason/2016/schedule.json"));
        assertEquals(count(before, "scoreboard/2016/11/03.xml") + 4, count(after, "scoreboard/2016/11/03.xml"));
        // Six extra fetches (1 + 1 + 4) must give at least six extra updates. The >= leaves room
        // for additional broadcasts.
        assertTrue(updates(host) >= updatesBefore + 6);
        // The pager is still on page 3 after the refreshes, so an update does not reset the
        // selected family.
        assertEquals(3, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        host.stop();
    }
}
