/*
 * Checks that a schedule game-count feed, parsed through the shared Gson instance, gives one day
 * for each entry with a real date and a game count of zero when the count is missing. It also
 * checks that a feed with no dates array gives an empty list rather than null.
 */
package com.brivovex.mobile.android.gameday.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;

public class ScheduleGameCountResponseTest {

    @Test
    public void theDaysOfTheFeedGiveTheirGameCountsAndBadDatesAreLeftOut() {
        ScheduleGameCountResponse response = GsonFactory.getInstance().fromJson("{\"dates\": ["
                + "{\"date\": \"2016-07-03\", \"totalGames\": 15}, {\"date\": \"2016-02-30\", \"totalGames\": 2},"
                + "{\"totalGames\": 4}, {\"date\": \"2016-07-04\"}]}", ScheduleGameCountResponse.class);

        List<GameCountDay> days = response.getDays();
        // Four entries give two days. 2016-02-30 is not a real date and the third entry has no
        // date, so both are dropped, while 2016-07-04 stays with no totalGames.
        assertEquals(2, days.size());
        assertEquals(new LocalDate(2016, 7, 3), days.get(0).getDate());
        assertEquals(15, days.get(0).getGameCount());
        assertEquals(0, days.get(1).getGameCount());
        assertTrue(GsonFactory.getInstance().fromJson("{}", ScheduleGameCountResponse.class).getDays().isEmpty());
    }
}
