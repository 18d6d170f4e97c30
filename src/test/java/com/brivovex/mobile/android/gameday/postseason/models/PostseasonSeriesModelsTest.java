/*
 * Tests the series models on hand-written JSON. It covers PostseasonSeriesNumId mapping a game
 * type and home number to a constant, and PostseasonSeriesFamily matching a series code by its
 * ending. It also covers PostseasonSeriesConfiguration's ordering, league, matchup override, num
 * id and display code.
 */
package com.brivovex.mobile.android.gameday.postseason.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostseasonSeriesModelsTest {

    /**
     * Builds a configuration from a JSON string; a malformed string throws JSONException and fails
     * the test.
     */
    private static PostseasonSeriesConfiguration config(String json) throws Exception {
        return new PostseasonSeriesConfiguration(new JSONObject(json));
    }

    @Test
    public void aSeriesIsIdentifiedByItsGameTypeAndHomeNumber() {
        // Lower case "l" still maps to L_2, and the combined form "W_1" reaches the same constants
        // as the two-part form.
        assertEquals(PostseasonSeriesNumId.L_2, PostseasonSeriesNumId.from("l", "2"));
        assertEquals(PostseasonSeriesNumId.W_1, PostseasonSeriesNumId.from("W_1"));
        // Game type R gives TIEBREAKER with number 7. An unknown pair such as D with 5, or a null
        // type, gives INVALID rather than throwing.
        assertEquals(PostseasonSeriesNumId.TIEBREAKER, PostseasonSeriesNumId.from("R", "7"));
        assertEquals(PostseasonSeriesNumId.INVALID, PostseasonSeriesNumId.from("D", "5"));
        assertEquals(PostseasonSeriesNumId.INVALID, PostseasonSeriesNumId.from(null, "1"));
        assertEquals(PostseasonSeriesFamily.DIVISION, PostseasonSeriesNumId.D_4.getFamily());
    }

    @Test
    public void aFamilyIsFoundByTheEndOfItsCode() {
        // ALCS and NLDS match by their endings whatever the league letters, WC matches as is, and
        // XX or an empty string gives INVALID.
        assertEquals(PostseasonSeriesFamily.LEAGUE_CHAMPIONSHIP, PostseasonSeriesFamily.from("ALCS"));
        assertEquals(PostseasonSeriesFamily.DIVISION, PostseasonSeriesFamily.from("NLDS"));
        assertEquals(PostseasonSeriesFamily.WILD_CARD, PostseasonSeriesFamily.from("WC"));
        assertEquals(PostseasonSeriesFamily.INVALID, PostseasonSeriesFamily.from("XX"));
        assertEquals(PostseasonSeriesFamily.INVALID, PostseasonSeriesFamily.from(""));
    }

    @Test
    public void seriesConfigurationsSortByPositionAndKnowTheirLeague() throws Exception {
        PostseasonSeriesConfiguration nlcs = config("{\"seriesId\": \"NLCS\", \"gameType\": \"L\", \"ser_home_nbr\": \"2\","
                + " \"position\": {\"__text__\": \"7\"}, \"headerOverrideLine1\": {\"enabled\": true, \"__text__\": \"Cubs vs Dodgers\"}}");
        PostseasonSeriesConfiguration alcs = config("{\"seriesId\": \"ALCS\", \"gameType\": \"L\", \"ser_home_nbr\": \"1\","
                + " \"position\": {\"__text__\": \"6\"}}");

        // Only position decides the order: ALCS at 6 sorts before NLCS at 7, and a config holding
        // just position 6 compares equal to ALCS. Any config sorts after null.
        assertTrue(alcs.compareTo(nlcs) < 0);
        assertTrue(nlcs.compareTo(alcs) > 0);
        assertEquals(0, alcs.compareTo(config("{\"position\": {\"__text__\": \"6\"}}")));
        assertTrue(alcs.compareTo(null) > 0);
        // NLCS counts as National League and not American. Its enabled headerOverrideLine1
        // supplies the matchup override text, while ALCS has no override.
        assertTrue(nlcs.isNationalLeague());
        assertFalse(nlcs.isAmericanLeague());
        assertTrue(nlcs.isTeamMatchupOverrideEnabled());
        assertEquals("Cubs vs Dodgers", nlcs.getTeamMatchupOverrideText());
        assertFalse(alcs.isTeamMatchupOverrideEnabled());
        // ALCS with game type L and home number 1 yields L_1.
        assertEquals(PostseasonSeriesNumId.L_1, alcs.getSeriesNumId());
    }

    @Test
    public void theDisplayCodeIsTheFirstFourLettersOfTheSeriesCode() throws Exception {
        // Only the first four characters are kept, so "ALDS A" becomes "ALDS", while the shorter
        // "WS" comes back whole.
        assertEquals("ALDS", PostseasonSeriesConfiguration.getDisplayCode(config("{\"seriesId\": \"ALDS A\"}")));
        assertEquals("WS", PostseasonSeriesConfiguration.getDisplayCode(config("{\"seriesId\": \"WS\"}")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aConfigurationNeedsItsJson() {
        // A null JSONObject is rejected at construction with IllegalArgumentException.
        new PostseasonSeriesConfiguration(null);
    }
}
