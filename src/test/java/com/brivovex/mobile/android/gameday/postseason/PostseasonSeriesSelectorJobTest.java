/*
 * Opens PostseasonSeriesSelectorDialogActivity directly by class. It checks that the list shows
 * each enabled series under a heading for its type and that the teams feed was requested. It then
 * clicks the last row and checks the series id and type handed back in the result before the
 * dialog finishes.
 */
package com.brivovex.mobile.android.gameday.postseason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The series selector dialog, opened as the manifest declares it, with the series list served from localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class PostseasonSeriesSelectorJobTest {

    @Test
    public void theSelectorListsTheEnabledSeriesByTypeAndHandsBackThePick() throws Exception {
        AppHost host = AppHost.start();
        Activity dialog = host.open(new Intent(host.app, PostseasonSeriesSelectorDialogActivity.class));
        host.settle();

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        List<String> shown = AppHost.texts(list);
        // Headings and series rows share one list: entries 0 and 3 are type headings, and each
        // heading's matchups follow it.
        assertEquals(Arrays.asList("League Championship Series", "Blue Jays vs Indians", "Dodgers vs Cubs",
                "World Series", "Cubs vs Indians"), shown);
        assertTrue(host.paths().contains("postseason/teams.json"));

        // Child 4 is the fifth entry above, the only World Series matchup. Picking it must return
        // series id WS and type W with RESULT_OK.
        list.getChildAt(4).performClick();
        ShadowActivity shadow = shadowOf(dialog);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("WS", shadow.getResultIntent().getStringExtra(PostseasonConstants.EXTRA_SERIES_ID));
        assertEquals("W", shadow.getResultIntent().getStringExtra(PostseasonConstants.EXTRA_SERIES_TYPE));
        assertTrue(dialog.isFinishing());
        host.stop();
    }
}
