/*
 * Checks how roster rows from the 40-man feed become player objects and how they are sorted.
 * Parsing with the active type keeps only players whose status is A, while the 40-man type keeps
 * every row in feed order. The feed may give a single row as an object instead of an array, and a
 * missing roster gives an empty list. Sorting works in place, either by position groups or by
 * name.
 */
package com.brivovex.mobile.android.gameday.teampage.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamRosterPlayerTest {

    /**
     * Three players are active and one has status D15; two are pitchers, one a catcher and one a
     * center fielder.
     */
    private static final String ROSTER = "{\"roster_40\": {\"queryResults\": {\"row\": ["
            + "{\"player_id\": \"1\", \"name_display_first_last\": \"Abe Reed\", \"position_txt\": \"CF\", \"status_code\": \"A\"},"
            + "{\"player_id\": \"2\", \"name_display_first_last\": \"Al Brown\", \"position_txt\": \"P\", \"status_code\": \"A\"},"
            + "{\"player_id\": \"3\", \"name_display_first_last\": \"Cy Gray\", \"position_txt\": \"C\", \"status_code\": \"D15\"},"
            + "{\"player_id\": \"4\", \"name_display_first_last\": \"Bo Adams\", \"position_txt\": \"P\", \"status_code\": \"A\"}"
            + "]}}}";

    @Test
    public void theActiveRosterHoldsThePlayersWithAnActiveStatus() throws Exception {
        List<TeamRosterPlayer> active = TeamRosterPlayer.parse(new JSONObject(ROSTER), TeamRosterType.ACTIVE);
        List<TeamRosterPlayer> fortyMan = TeamRosterPlayer.parse(new JSONObject(ROSTER), TeamRosterType.FORTY_MAN);

        // The D15 player is dropped from the active roster, leaving 3 of 4, in feed order.
        assertEquals(3, active.size());
        assertEquals("Abe Reed", active.get(0).getName());
        assertEquals(4, fortyMan.size());
        // The 40-man roster keeps all four rows in feed order, so the injured catcher stays at
        // index 2.
        assertEquals("Cy Gray", fortyMan.get(2).getName());
    }

    @Test
    public void aRosterOfOnePlayerComesAsAnObject() throws Exception {
        List<TeamRosterPlayer> players = TeamRosterPlayer.parse(new JSONObject("{\"roster_40\": {\"queryResults\":"
                + " {\"row\": {\"player_id\": \"9\", \"status_code\": \"A\"}}}}"), TeamRosterType.ACTIVE);

        assertEquals(1, players.size());
        assertEquals("9", players.get(0).getPlayerId());
        // A feed with no roster parses to an empty list rather than failing.
        assertTrue(TeamRosterPlayer.parse(new JSONObject("{}"), TeamRosterType.FORTY_MAN).isEmpty());
    }

    @Test
    public void byPositionPitchersComeFirstThenCatchersAndFieldersEachByName() throws Exception {
        List<TeamRosterPlayer> players = TeamRosterPlayer.parse(new JSONObject(ROSTER), TeamRosterType.FORTY_MAN);

        // By position, the two pitchers come first, then the catcher, then the fielder, and within
        // a group by name.
        TeamRosterPlayer.sort(players, true);
        assertEquals("Al Brown", players.get(0).getName());
        // Names are compared as displayed, first name first: Al sorts before Bo even though Brown
        // comes after Adams.
        assertEquals("Bo Adams", players.get(1).getName());
        assertEquals("Cy Gray", players.get(2).getName());
        assertEquals("Abe Reed", players.get(3).getName());

        TeamRosterPlayer.sort(players, false);
        // By name, Abe comes before Al, again by the displayed first-last string.
        assertEquals("Abe Reed", players.get(0).getName());
        assertEquals("Al Brown", players.get(1).getName());
    }
}
