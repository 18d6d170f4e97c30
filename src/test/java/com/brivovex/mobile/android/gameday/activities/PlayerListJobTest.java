/*
 * Opens the player index of a team's videos from a team model looked up by id, lets the roster
 * request finish, and checks the listed rows and the video search intent a row click starts. The
 * second test builds the activity directly and takes it through pause and resume before settling,
 * so the roster arrives at a screen that has already left and come back.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The player index of a team's videos lists the team's roster; a player opens the video search for him.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerListJobTest {

    @Test
    public void theRosterIsListedAndAPlayerOpensHisVideos() throws Exception {
        AppHost host = AppHost.start();
        // The team model from the team helper gives the fileCode extra its _clubId; that same club
        // id comes back as the club_id extra on the video search intent.
        TeamModel yankees = DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByTeamId("147");
        // as the video search's player index row opens it
        Intent intent = new Intent(host.app, PlayerListActivity.class)
                .putExtra("query", "147").putExtra("fileCode", yankees._clubId).putExtra("team", yankees);
        PlayerListActivity players = (PlayerListActivity) host.open(intent);
        host.settle();

        // The roster path is built from the query extra, 147.
        assertEquals(true, host.paths().contains("teams/147/roster.json"));
        ListView list = (ListView) players.findViewById(R.id.playerlist);
        // The roster served here has two players, and Judge is at position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aaron Judge", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.list_text_view)).getText().toString());

        // Performing an item click with a null view at position 1 runs the list's click listener.
        // That listener starts the video search with the player's id 592450 as the search query,
        // plus his name and club.
        list.performItemClick(null, 1, 1);
        Intent videos = shadowOf(players).getNextStartedActivity();
        assertEquals(VideoSearchableActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("592450", videos.getStringExtra(SearchManager.QUERY));
        assertEquals("Aaron Judge", videos.getStringExtra("PLAYER_NAME"));
        assertEquals("nyy", videos.getStringExtra("club_id"));
        host.stop();
    }

    @Test
    public void theRosterIsListedWhenTheUserLeavesAndComesBackWhileItLoads() throws Exception {
        AppHost host = AppHost.start();
        TeamModel yankees = DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByTeamId("147");
        Intent intent = new Intent(host.app, PlayerListActivity.class)
                .putExtra("query", "147").putExtra("fileCode", yankees._clubId).putExtra("team", yankees);
        ActivityController<PlayerListActivity> players;
        // The host's monitor is held while the activity is created, paused and resumed, so these
        // steps run as one block for any code that also synchronizes on the host.
        synchronized (host) {
            // the user leaves the screen and comes back to it before the roster has come
            players = Robolectric.buildActivity(PlayerListActivity.class, intent).setup().pause().resume();
        }
        // Settling only after the lock is released lets the roster load finish against the resumed
        // screen, which must still show both rows.
        host.settle();

        ListView list = (ListView) players.get().findViewById(R.id.playerlist);
        assertEquals(2, list.getAdapter().getCount());
        host.stop();
    }
}
