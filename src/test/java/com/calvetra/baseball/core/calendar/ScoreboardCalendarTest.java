/*
 * Tests ScoreboardCalendar, which picks the day a scoreboard opens on and steps through days only
 * inside a list of date ranges. It also tests the DateRangeList and DateRange rules the calendar
 * uses. "Now" is fixed through Joda's DateTimeUtils and reset after every test. Each calendar gets
 * the season's two ranges in reverse order, a 10:00 day start and an optional config with a
 * suggested date.
 */
package com.calvetra.baseball.core.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardCalendarTest {

    // The season around the all-star break: two ranges with a gap of three days.
    private static final DateRange FIRST_HALF = new DateRange("2016/04/03", "2016/07/10");
    /**
     * July 11 to 13 fall between the two halves.
     */
    private static final DateRange SECOND_HALF = new DateRange("2016/07/14", "2016/10/02");

    private static LocalDate date(int month, int day) {
        return new LocalDate(2016, month, day);
    }

    /**
     * Fixes "now" at 18:00 Eastern on the given day; with the day starting at 10:00 that day
     * is today in every American time zone and in Eastern time.
     */
    private static void today(int month, int day) {
        DateTime now = new DateTime(2016, month, day, 18, 0, DateTimeZone.forID("America/New_York"));
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
    }

    private static ScoreboardCalendar season(ScoreboardCalendarConfig config) {
        // given out of order: the calendar sorts them
        return new ScoreboardCalendar(new DateRangeList(SECOND_HALF, FIRST_HALF), "10:00", config);
    }

    @After
    public void tearDown() {
        // The fixed clock is global to Joda, so it is set back to the system clock before the next
        // test runs.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void startsOnTodayAndStepsAcrossTheBreak() {
        today(7, 9);
        ScoreboardCalendar calendar = season(null);

        assertEquals(date(7, 9), calendar.getCalendar());
        assertTrue(calendar.incrementDate());
        assertEquals(date(7, 10), calendar.getCalendar());
        // From the last day of the first half, the next step jumps the gap to July 14, and the
        // step back returns to July 10.
        assertTrue(calendar.incrementDate());
        assertEquals(date(7, 14), calendar.getCalendar());
        assertTrue(calendar.decrementDate());
        assertEquals(date(7, 10), calendar.getCalendar());
        assertEquals(date(4, 3), calendar.getFirstDate());
        assertEquals(date(10, 2), calendar.getLastDate());
    }

    @Test
    public void todayOutsideTheRangesStartsOnTheNearestDay() {
        today(7, 11);
        // July 11 is one day after the first half and three days before the second, so July 10 is
        // nearest. July 13 is one day before July 14, and December 25 goes to the season's last
        // day.
        assertEquals(date(7, 10), season(null).getCalendar());

        today(7, 13);
        assertEquals(date(7, 14), season(null).getCalendar());

        today(12, 25);
        assertEquals(date(10, 2), season(null).getCalendar());
    }

    @Test
    public void beforeTheStartOfDayItIsStillYesterday() {
        // 03:00 Eastern is before the 10:00 day start, so the scoreboard day is still July 8.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2016, 7, 9, 3, 0, DateTimeZone.forID("America/New_York")).getMillis());
        ScoreboardCalendar calendar = new ScoreboardCalendar(new DateRangeList(FIRST_HALF, SECOND_HALF), "10:00", null);

        assertEquals(date(7, 8), calendar.getCalendar());
    }

    @Test
    public void steppingStopsAtBothEnds() {
        today(4, 1);
        ScoreboardCalendar calendar = season(null);
        // April 1 is before the season, so the calendar opens on April 3, the first day of the
        // first month.
        assertEquals(date(4, 3), calendar.getCalendar());
        assertTrue(calendar.isFirstDay());
        assertTrue(calendar.isFirstMonth());
        assertFalse(calendar.decrementDate());
        assertEquals(date(4, 3), calendar.getCalendar());

        // A date after the season is clamped to October 2 and still counts as a change, so the
        // call returns true.
        assertTrue(calendar.setDate(date(11, 5)));
        assertEquals(date(10, 2), calendar.getCalendar());
        assertTrue(calendar.isLastDay());
        // Setting the date already shown is no change, so the call returns false.
        assertFalse(calendar.setDate(date(10, 2)));
    }

    @Test
    public void suggestedDateAppliesOnlyFromItsStartAndWithinTheRanges() {
        today(3, 20);
        // The suggested date is April 4, applying from March 1. Today, March 20, is past that
        // start, so the calendar opens on April 4 instead of April 3.
        ScoreboardCalendarConfig openingDay = new ScoreboardCalendarConfig(date(4, 4), date(3, 1));
        assertEquals(date(4, 4), season(openingDay).getCalendar());

        ScoreboardCalendarConfig notYet = new ScoreboardCalendarConfig(date(4, 4), date(4, 5));
        // This suggestion applies only from April 5, which is after today, so the default April 3
        // stands.
        assertEquals(date(4, 3), season(notYet).getCalendar());

        ScoreboardCalendarConfig outside = new ScoreboardCalendarConfig(date(7, 12), date(3, 1));
        // July 12 lies in the break, so the suggestion is dropped rather than moved to a nearby
        // day, and April 3 stands.
        assertEquals(date(4, 3), season(outside).getCalendar());
    }

    @Test
    public void aDateSetOrSuggestedInTheSecondHalfStepsWithinIt() {
        // Oct 2 ends the season, whether it is set or suggested: there is no day after it
        today(7, 9);
        ScoreboardCalendar calendar = season(null);
        assertTrue(calendar.setDate(date(10, 2)));
        assertFalse(calendar.incrementDate());
        assertEquals(date(10, 2), calendar.getCalendar());

        today(3, 20);
        calendar = season(new ScoreboardCalendarConfig(date(10, 2), date(3, 1)));
        assertFalse(calendar.incrementDate());
        assertEquals(date(10, 2), calendar.getCalendar());
    }

    @Test
    public void neighbourRangesOfADayInTheBreak() {
        today(7, 9);
        ScoreboardCalendar calendar = season(null);

        assertSame(SECOND_HALF, calendar.getNextRange(date(7, 12)));
        assertSame(FIRST_HALF, calendar.getPrevRange(date(7, 12)));
        // May 1 lies inside the first half, and no next range is returned for it even though the
        // second half follows.
        assertNull(calendar.getNextRange(date(5, 1)));
        assertEquals(date(7, 14), calendar.getClosestDateToDateRanges(date(7, 13)));
        assertFalse(calendar.isDateWithinDateRanges(date(7, 12)));
        assertTrue(calendar.hasMoreThanOneRange());
    }

    @Test
    public void rangeListRules() {
        DateRangeList ranges = new DateRangeList(FIRST_HALF, SECOND_HALF);

        assertTrue(ranges.isDateInRange(date(4, 3)));
        assertTrue(ranges.isDateInRange(date(7, 10)));
        assertFalse(ranges.isDateInRange(date(7, 11)));
        // July 11 is one day from the first half and three from the second.
        assertSame(FIRST_HALF, ranges.getClosestRangeToDate(date(7, 11)));
        // as far from both: the later range
        assertSame(SECOND_HALF, ranges.getClosestRangeToDate(date(7, 12)));
        assertEquals(date(4, 3), ranges.findClosestDate(date(1, 1)));
        assertEquals(date(5, 5), ranges.findClosestDate(date(5, 5)));
        assertEquals(date(4, 3), ranges.getFirstDate());
        assertEquals(date(10, 2), ranges.getLastDate());
        // An empty list has no closest range and returns null.
        assertNull(new DateRangeList().getClosestRangeToDate(date(5, 5)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rangeOfTheFeedNeedsItsDateFormat() {
        // The string constructor takes the yyyy/MM/dd form used above and rejects dashes.
        new DateRange("2016-04-03", "2016-07-10");
    }

    @Test(expected = IllegalArgumentException.class)
    public void rangeMayNotEndBeforeItStarts() {
        // The range from April 3 to July 10, given end first, is rejected.
        new DateRange(date(7, 10), date(4, 3));
    }
}
