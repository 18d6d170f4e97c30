/*
 * Checks that Player.fromSearchResults turns a player-search JSON answer into a list of players,
 * whether queryResults.row holds a single object or an array. It returns an empty list when the
 * row, the whole structure, or the JSON object itself is missing.
 */
package com.brivovex.mobile.android.gameday.stats.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PlayerTest {

    @Test
    public void searchResultsHoldOneRowOrAList() throws Exception {
        // With totalSize 1 the row is a bare object rather than a one-element array; the parser
        // must still return a one-player list carrying id, position and name.
        List<Player> one = Player.fromSearchResults(new JSONObject("{\"search_player_all\": {\"queryResults\": {\"totalSize\": \"1\","
                + " \"row\": {\"player_id\": \"545361\", \"name_display_first_last\": \"Mike Trout\", \"position\": \"CF\", \"team_id\": \"108\"}}}}"));
        List<Player> two = Player.fromSearchResults(new JSONObject("{\"search_player_all\": {\"queryResults\": {\"totalSize\": \"2\","
                + " \"row\": [{\"player_id\": \"1\", \"name_display_first_last\": \"Hank Aaron\"}, {\"player_id\": \"2\", \"name_display_first_last\": \"Babe Ruth\"}]}}}"));

        assertEquals(1, one.size());
        assertEquals("545361", one.get(0).getId());
        assertEquals("CF", one.get(0).getPosition());
        assertEquals(2, two.size());
        assertEquals("Babe Ruth", two.get(1).getName());
    }

    @Test
    public void anAnswerWithoutResultsFindsNoPlayers() throws Exception {
        assertTrue(Player.fromSearchResults(new JSONObject("{\"search_player_all\": {\"queryResults\": {\"totalSize\": \"0\"}}}")).isEmpty());
        // An empty object and a null argument both give an empty list rather than an exception.
        assertTrue(Player.fromSearchResults(new JSONObject("{}")).isEmpty());
        assertTrue(Player.fromSearchResults(null).isEmpty());
    }
}
