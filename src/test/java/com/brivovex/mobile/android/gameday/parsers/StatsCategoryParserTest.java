/*
 * Checks StatsCategoryParser's batting and pitching category lists, built from the test
 * application's resources: the order they are offered in, that every entry carries its list's
 * PositionType, and lookup of one category by key within a kind.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsCategoryParserTest {

    private final StatsCategoryParser parser = new StatsCategoryParser(RuntimeEnvironment.getApplication());

    @Test
    public void categoriesComeInTheirOfferedOrderWithTheirKind() {
        List<StatsCategory> batting = parser.getBattingStatsCategories();
        List<StatsCategory> pitching = parser.getPitchingStatsCategories();

        // Order matters: "avg" leads batting, home runs come second, and "era" leads pitching.
        assertEquals("avg", batting.get(0).getKey());
        assertEquals("HR", batting.get(1).getAbbreviation());
        assertEquals("era", pitching.get(0).getKey());
        for (StatsCategory category : batting) {
            assertEquals(PositionType.BATTING, category.getPositionType());
        }
        for (StatsCategory category : pitching) {
            assertEquals(PositionType.PITCHING, category.getPositionType());
        }
    }

    @Test
    public void aCategoryIsFoundByKeyWithinItsKind() {
        StatsCategory battingStrikeouts = parser.getStatsCategory("SO", PositionType.BATTING);
        // The kind is part of the lookup, so "avg" under PITCHING resolves to the pitching entry,
        // named for opponents' average.
        StatsCategory pitchingAverage = parser.getStatsCategory("avg", PositionType.PITCHING);

        assertEquals(PositionType.BATTING, battingStrikeouts.getPositionType());
        assertEquals("Opponent Batting Average", pitchingAverage.getName());
        // A category built with only the key "AVG" and the PITCHING kind, with empty name and
        // abbreviation, must still match the entry that was looked up.
        assertTrue(pitchingAverage.matches(new StatsCategory("AVG", "", "", PositionType.PITCHING)));
        // "era" exists here only as a pitching key, so asking for it under BATTING gives null
        // rather than the pitching entry.
        assertNull(parser.getStatsCategory("era", PositionType.BATTING));
    }
}
