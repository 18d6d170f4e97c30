/*
 * Reads pitcher and batter JSON as the scoreboard feed supplies it. It checks that counts given as
 * strings become ints, a missing count reads as 0, and a missing ERA reads as an empty string.
 */
package com.brivovex.mobile.android.gameday.models;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class PlayerModelsTest {

    @Test
    public void pitchersAndBattersReadTheScoreboardFeedsFields() throws Exception {
        JSONObject pitcher = new JSONObject("{\"first\": \"Clayton\", \"last\": \"Kershaw\", \"name_display_roster\": \"Kershaw\","
                + " \"wins\": \"12\", \"losses\": \"4\", \"era\": \"1.69\", \"saves\": \"0\"}");
        PitcherModel current = new PitcherModel(pitcher);
        assertEquals("Kershaw", current.getNameDisplayRoster());
        assertEquals(12, current.getWins());
        assertEquals(4, current.getLosses());
        assertEquals("1.69", current.getEra());

        // Only last and saves are present, so wins default to 0 and the ERA to an empty string.
        BasePitcherModel save = new PitcherModel(new JSONObject("{\"last\": \"Jansen\", \"saves\": \"47\"}"));
        assertEquals(47, save.getSaves());
        assertEquals(0, save.getWins());
        assertEquals("", save.getEra());

        BatterModel batter = new BatterModel(new JSONObject("{\"first\": \"Mike\", \"last\": \"Trout\", \"name_display_roster\": \"Trout\","
                + " \"h\": \"2\", \"ab\": \"3\", \"avg\": \".315\"}"));
        // h and ab are strings parsed to ints, while avg stays a string with its leading dot.
        assertEquals(2, batter.getHits());
        assertEquals(3, batter.getAtBats());
        assertEquals(".315", batter.getBattingAverage());
    }
}
