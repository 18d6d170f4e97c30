/*
 * Tests team lookups and preferred teams, which are favorites and followed teams saved in the
 * "teams" preferences. setUp gives the manager an empty TeamList. Each test then loads the
 * fixture, either through TeamsConfiguration's on-load handler or with load(). Saved preferences
 * are checked by building a second manager on the same preferences and calling loadPreferredTeams.
 */
package com.calvetra.baseball.core.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvetra.baseball.core.config.configurations.TeamsConfiguration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultTeamManagerTest {

    /**
     * Three regular teams and one all-star team.
     */
    private static final String TEAMS_JSON = "{"
            + "\"teams\": [{\"teamId\": \"147\", \"teamCode\": \"nya\"}, {\"teamId\": \"111\", \"teamCode\": \"bos\"},"
            + "            {\"teamId\": \"121\", \"teamCode\": \"nyn\"}],"
            + "\"allstar_teams\": [{\"teamId\": \"159\", \"teamCode\": \"aas\"}]}";

    private SharedPreferences preferences;
    private DefaultTeamManager manager;

    @Before
    public void setUp() {
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("teams", Context.MODE_PRIVATE);
        manager = new DefaultTeamManager(new TeamList(), preferences);
    }

    private Team team(String id) {
        return manager.getTeamByTeamId(id);
    }

    private static List<String> ids(List<Team> teams) {
        List<String> ids = new ArrayList<>();
        for (Team team : teams) {
            ids.add(team.getTeamId());
        }
        return ids;
    }

    @Test
    public void teamsListLoadedThroughItsConfigurationIsLookedUpByIdAndCode() {
        TeamList teamList = new Gson().fromJson(TEAMS_JSON, TeamList.class);
        // Only the configuration's on-load handler is used; it passes the parsed list to the
        // manager.
        new TeamsConfiguration(manager, RuntimeEnvironment.getApplication(), "teams").getOnLoadHandler().onLoad(teamList);

        assertEquals("bos", manager.getTeamByTeamId("111").getTeamCode());
        assertEquals("147", manager.getTeamByTeamCode("nya").getTeamId());
        assertEquals("aas", manager.getTeamByTeamId("159").getTeamCode());
        // An unknown code gives null rather than throwing.
        assertNull(manager.getTeamByTeamCode("xyz"));
        // Regular teams come first in list order, followed by the all-star teams.
        assertEquals(Arrays.asList("147", "111", "121", "159"), ids(manager.getAllTeams()));
        assertEquals(3, manager.getRegularTeams().size());
        assertEquals(1, manager.getAllstarTeams().size());
    }

    @Test
    public void preferredTeamsKeepTheirOrderAndAreSaved() throws Exception {
        manager.load(new Gson().fromJson(TEAMS_JSON, TeamList.class));

        // The second argument true makes a favorite and false makes a followed team, as the
        // assertions below show.
        manager.addPreferredTeam(team("121"), true);
        manager.addPreferredTeam(team("147"), true);
        manager.addPreferredTeam(team("111"), false);
        // already preferred: stays a favorite
        manager.addPreferredTeam(team("147"), false);

        assertEquals(Arrays.asList("121", "147"), ids(manager.getAllFavoriteTeams()));
        assertEquals(Arrays.asList("111"), ids(manager.getAllFollowedTeams()));
        assertEquals(Arrays.asList("121", "147", "111"), ids(manager.getAllPreferredTeams()));
        // A favorite's index is its place in the favorites list; a team that is not a favorite
        // gets 100.
        assertEquals(1, manager.getFavoriteIndex("147"));
        assertEquals(100, manager.getFavoriteIndex("111"));
        assertEquals(0, manager.getFollowedIndex(team("111")));
        assertTrue(manager.isPreferredTeam("111"));
        // A favorite is not counted as followed, even though it is preferred.
        assertFalse(manager.isFollowed("147"));

        // The new manager shares the preferences, and loadPreferredTeams restores both lists in
        // their saved order.
        DefaultTeamManager reloaded = new DefaultTeamManager(new Gson().fromJson(TEAMS_JSON, TeamList.class), preferences);
        reloaded.loadPreferredTeams();
        assertEquals(Arrays.asList("121", "147"), ids(reloaded.getAllFavoriteTeams()));
        assertEquals(Arrays.asList("111"), ids(reloaded.getAllFollowedTeams()));

        manager.removePreferredTeam(team("121"));
        manager.removePreferredTeam(team("111"));
        assertEquals(Arrays.asList("147"), ids(manager.getAllPreferredTeams()));
        manager.clearAllPreferred();
        assertTrue(manager.getAllPreferredTeams().isEmpty());
        // Clearing stores an empty JSON array under prefKeyFavoriteTeamSet instead of removing the
        // key.
        assertEquals("[]", preferences.getString("prefKeyFavoriteTeamSet", null));
    }

    @Test
    public void comparatorsOrderByDescendingListPlace() {
        manager.load(new Gson().fromJson(TEAMS_JSON, TeamList.class));
        manager.addPreferredTeam(team("147"), true);
        manager.addPreferredTeam(team("111"), true);
        manager.addPreferredTeam(team("121"), false);

        // Starts in favorite order so the sort has to move 121 to the front.
        List<Team> teams = new ArrayList<>(Arrays.asList(team("147"), team("111"), team("121")));
        Collections.sort(teams, new FavoriteTeamComparator(manager));
        // indexes 0, 1 and 100 (not a favorite), highest first
        assertEquals(Arrays.asList("121", "111", "147"), ids(teams));

        // 121 is the only followed team, at index 0, so sorting in descending order puts it last.
        Collections.sort(teams, new FollowedTeamComparator(manager));
        assertEquals("121", teams.get(2).getTeamId());
    }
}
