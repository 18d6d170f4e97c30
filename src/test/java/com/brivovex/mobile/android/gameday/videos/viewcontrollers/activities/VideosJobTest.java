package com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerItem;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video index: the drawer's Videos item opens it, it lists the editorial highlights served from localhost, a
 * tapped highlight opens the video player with the URL of the playback scenario chosen for it, and a team chosen in
 * the team filter shows the team's video index.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosJobTest {

    /**
     * Each test gets its own host: started here and stopped in tearDown, so request paths and
     * started activities recorded by one test never show up in the next.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void drawerOpensTheEditorialHighlights() throws Exception {
        Activity scoreboard = host.open(new Intent(host.app, ScoreboardActivity.class));
        ListView drawer = (ListView) scoreboard.findViewById(R.id.navigation_drawer_list);
        click(drawer, positionOf(drawer, "Videos"));
        // The intent the scoreboard started when the drawer item was clicked; it is opened below,
        // so the test follows the same path a tap does.
        Intent videosIntent = host.nextStarted(scoreboard);
        assertEquals(VideosActivity.class.getName(), videosIntent.getComponent().getClassName());

        Activity videos = host.open(videosIntent);
        // The editorial feed loads asynchronously: without settling, the list would be asserted
        // before its rows arrive.
        host.settle();
        assertTrue(host.paths().contains("video/editorial.json"));
        ListView list = (ListView) videos.findViewById(R.id.videos_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rizzo's catch ends the Series",
                ((TextView) row.findViewById(R.id.video_highlight_headline)).getText().toString());
        // The duration is shown as hours, minutes and seconds: 42 seconds reads "00:00:42".
        assertEquals("00:00:42", ((TextView) row.findViewById(R.id.video_highlight_duration)).getText().toString());

        // The second row is clicked so the expected URL and content id belong to a different
        // highlight than the headline checked above.
        click(list, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("video/mp4/1180100183_1200K.mp4", play.getStringExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_URL));
        assertEquals("1180100183", play.getStringExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_CONTENT_ID));

        // a team chosen in the team filter shows the team's video index
        ((VideosActivity) videos).onNewsFilterClicked(
                DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByClubCode("nyy"));
        // Picking a team loads teams.json into the same list view, so a count of 1 shows the
        // editorial rows were replaced, not added to.
        host.settle();
        assertTrue(host.paths().contains("video/teams.json"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Judge's first career homer", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.video_highlight_headline)).getText().toString());
        assertTrue(((TextView) videos.findViewById(R.id.videos_search_text)).getHint().toString().contains("Yankees"));
    }

    /**
     * Looks up a drawer row by its display name and fails loudly if none matches, rather than
     * clicking whatever row sits at a fixed position.
     */
    private static int positionOf(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((NavigationDrawerItem) adapter.getItem(i)).getDisplayName())) {
                return i;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /**
     * Passes the position as the id as well, so listeners that read either one get what a real tap
     * would give.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
