package com.brivovex.mobile.android.gameday.postseason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.postseason.adapter.PostseasonSeriesDetailAdapter;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A series' detail with its games, opened from the summary's "View Full Series".
 */
@RunWith(RobolectricTestRunner.class)
public class PostseasonDetailJobTest {

    private PostseasonSyncService service;

    @Test
    public void viewFullSeriesShowsTheSeriesGames() throws Exception {
        AppHost host = AppHost.start();
        service = PostseasonSummaryJobTest.bindSyncService(host);
        PostseasonSummaryActivity screen = PostseasonSummaryJobTest.openSummary(host);

        View worldSeries = PostseasonSummaryJobTest.page(screen, 3).getView();
        worldSeries.findViewById(R.id.viewFullSeriesButton).performClick();
        host.settle();

        Fragment detail = screen.getSupportFragmentManager().findFragmentById(R.id.main_content_container);
        assertTrue(detail instanceof PostseasonDetailFragment);
        List<String> shown = AppHost.texts(detail.getView());
        // the World Series has no league title; each game: its number, teams, score and state (the last one live
        // from the scoreboard)
        assertEquals(Arrays.asList("6", "Cubs", "Indians", "9", "3", "Final", "7", "Cubs", "Indians", "8", "7",
                "Final/10"), shown);

        // a game opens its Gameday
        RecyclerView games = (RecyclerView) detail.getView().findViewById(R.id.PostseasonDetailGameList);
        // the footer of a series with games still to play tells they are played only if necessary
        PostseasonSeriesDetailAdapter adapter = (PostseasonSeriesDetailAdapter) games.getAdapter();
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(games, adapter.getItemViewType(adapter.getItemCount()));
        adapter.onBindViewHolder(footer, adapter.getItemCount());
        assertEquals("* If necessary", ((TextView) footer.itemView.findViewById(R.id.postseason_if_necessary_text)).getText().toString());

        games.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransitionGamedayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2016_11_01_chnmlb_clemlb_1", GamedayApplication.getInstance().getGameFromContext().getGameId());
        host.stop();
    }
}
