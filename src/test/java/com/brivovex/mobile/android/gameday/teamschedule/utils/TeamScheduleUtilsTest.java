/*
 * Checks the static schedule date helpers with Joda's default zone set to Chicago and the locale
 * set to US. Both are restored after each test. The tests cover month bounds as slash dates, start
 * times converted from UTC with or without a zone abbreviation, and day-of-month parsing with 0
 * for input it cannot read.
 */
package com.brivovex.mobile.android.gameday.teamschedule.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamScheduleUtilsTest {

    private DateTimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        zone = DateTimeZone.getDefault();
        locale = Locale.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID("America/Chicago"));
        // The US locale fixes the AM/PM wording and the zone abbreviations the assertions expect.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        DateTimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void theLookupIsAskedForTheWholeMonthOfTheDate() {
        assertEquals("2016/02/01", TeamScheduleUtils.getFirstDateOfMonth(new LocalDate(2016, 2, 17)));
        // 2016 is a leap year, so February ends on the 29th; in 2015 it ends on the 28th.
        assertEquals("2016/02/29", TeamScheduleUtils.getLastDateOfMonth(new LocalDate(2016, 2, 17)));
        assertEquals("2015/02/28", TeamScheduleUtils.getLastDateOfMonth(new LocalDate(2015, 2, 1)));
    }

    @Test
    public void aGameStartsInTheDevicesTimeZone() {
        // 23:05 UTC on 5 April 2016 is 18:05 in Chicago at UTC-5, so the result is 6:05 PM.
        // Passing true leaves out the zone, and false appends CDT.
        assertEquals("6:05 PM", TeamScheduleUtils.parseUtcStringTimeForCalendar("2016-04-05", "23:05:00", true));
        assertEquals("6:05 PM CDT", TeamScheduleUtils.parseUtcStringTimeForCalendar("2016-04-05", "23:05:00", false));
        // An empty or unparseable time gives an empty string rather than an error.
        assertEquals("", TeamScheduleUtils.parseUtcStringTimeForCalendar("2016-04-05", "", true));
        assertEquals("", TeamScheduleUtils.parseUtcStringTimeForCalendar("2016-04-05", "late", true));
    }

    @Test
    public void outsideTheUsAGameStartsInEasternTime() {
        // From a zone outside the US the time is shown in Eastern: 23:05 UTC at UTC-4 is 7:05 PM
        // EDT.
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Paris"));
        assertEquals("7:05 PM EDT", TeamScheduleUtils.parseUtcStringTimeForCalendar("2016-04-05", "23:05:00", false));
    }

    @Test
    public void theCalendarShowsTheDayOfTheMonth() {
        assertEquals(5, TeamScheduleUtils.parseUtcStringDateForCalendar("2016-04-05"));
        // A date not in yyyy-MM-dd form, or null, gives 0.
        assertEquals(0, TeamScheduleUtils.parseUtcStringDateForCalendar("April 5"));
        assertEquals(0, TeamScheduleUtils.parseUtcStringDateForCalendar(null));
    }
}
