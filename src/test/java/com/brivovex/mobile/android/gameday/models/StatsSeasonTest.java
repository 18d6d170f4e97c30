/*
 * Checks how StatsSeason values are looked up: by game-type code, with null for unknown codes; by
 * StatsMode, with the regular season as the default for null; and as season options read from a
 * JSON array, which keep feed order and fall back to every season.
 */
package com.brivovex.mobile.android.gameday.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivovex.mobile.android.gameday.stats.model.StatsMode;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

public class StatsSeasonTest {

    @Test
    public void seasonsAreFoundByTheirGameTypeCode() {
        // A lowercase "s" and an uppercase "W" are both matched here.
        assertEquals(StatsSeason.SPRING_TRAINING, StatsSeason.fromCode("s"));
        assertEquals(StatsSeason.WORLD_SERIES, StatsSeason.fromCode("W"));
        assertNull(StatsSeason.fromCode("X"));
        assertNull(StatsSeason.fromCode(null));
    }

    @Test
    public void statsModeGivesTheSeasonShown() {
        assertEquals(StatsSeason.SPRING_TRAINING, StatsSeason.from(StatsMode.SPRING_TRAINING));
        assertEquals(StatsSeason.DIVISION_SERIES, StatsSeason.from(StatsMode.DIVISION_SERIES));
        assertEquals(StatsSeason.REGULAR_SEASON, StatsSeason.from(StatsMode.REGULAR_SEASON));
        assertEquals(StatsSeason.REGULAR_SEASON, StatsSeason.from(null));
    }

    @Test
    public void seasonOptionsKeepTheirOrderAndFallBackToEverySeason() throws Exception {
        JSONArray options = new JSONArray("[{\"code\": \"R\"}, {\"code\": \"x\"}, {\"code\": \"S\"}, {\"code\": \"r\"}, \"P\"]");
        // "x" matches no season, "r" adds no second entry, and the bare string "P" is not an
        // object with a code. That leaves R and S, in feed order.
        assertEquals(Arrays.asList(StatsSeason.REGULAR_SEASON, StatsSeason.SPRING_TRAINING), StatsSeason.getSeasonOptions(options));

        // When no entry matches, or the array is null, the result is all values in declaration
        // order.
        assertEquals(Arrays.asList(StatsSeason.values()), StatsSeason.getSeasonOptions(new JSONArray("[{\"code\": \"x\"}]")));
        assertEquals(Arrays.asList(StatsSeason.values()), StatsSeason.getSeasonOptions(null));
    }
}
