/*
 * Checks that GameCountParser turns the "dates" array of a JSON feed into one GameCountDay per
 * entry that has a readable date, kept in feed order, and gives an empty list when there is no
 * array or no feed at all.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCountParserTest {

    @Test
    public void eachDayOfTheFeedGivesItsDateAndGameCount() throws Exception {
        List<GameCountDay> days = new GameCountParser().parse(new JSONObject("{\"dates\": ["
                + "{\"date\": \"2016-07-03\", \"totalGames\": 15},"
                + "{\"date\": \"2016-07-04\"}]}"));

        assertEquals(2, days.size());
        assertEquals(new LocalDate(2016, 7, 3), days.get(0).getDate());
        assertEquals(15, days.get(0).getGameCount());
        // The second day has no totalGames field, and the parser is expected to count it as zero
        // games rather than drop the day.
        assertEquals(0, days.get(1).getGameCount());
    }

    @Test
    public void daysWithoutAValidDateAreLeftOut() throws Exception {
        List<GameCountDay> days = new GameCountParser().parse(new JSONObject("{\"dates\": ["
                + "{\"totalGames\": 3}, {\"date\": \"2016-02-30\", \"totalGames\": 3},"
                + "{\"date\": \"2016-07-05\", \"totalGames\": 8}]}"));

        // Of three entries, the one without a date and the one whose day does not exist in its
        // month are both dropped, so only the last is left.
        assertEquals(1, days.size());
        assertEquals(new LocalDate(2016, 7, 5), days.get(0).getDate());
    }

    @Test
    public void aFeedWithoutDatesHasNoDays() throws Exception {
        assertTrue(new GameCountParser().parse(new JSONObject("{\"totalGames\": 0}")).isEmpty());
        // A null feed must also give an empty list rather than throw.
        assertTrue(new GameCountParser().parse(null).isEmpty());
    }
}
