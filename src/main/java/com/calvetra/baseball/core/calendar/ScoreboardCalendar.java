package com.calvetra.baseball.core.calendar;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import junit.framework.Assert;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Wrapper around Calendars for scoreboards.
 */
public class ScoreboardCalendar {
    private static final String TAG = ScoreboardCalendar.class.getSimpleName();

    private LocalDate currentDate;
    private DateRange currentRange;

    private DateRangeList dateRanges;

    private int startOfDayHour = DEFAULT_HOUR_START_DAY;
    private int startOfDayMinute = DEFAULT_MINUTE_START_DAY;
    private int startOfDaySecond = DEFAULT_SECOND_START_DAY;

    private static final String TIMEZONE_PREFIX = "America/";
    private static final String TIMEZONE_ID_HAWAII = "Pacific/Honolulu";

    private static final int DEFAULT_HOUR_START_DAY = 12;
    private static final int DEFAULT_MINUTE_START_DAY = 0;
    private static final int DEFAULT_SECOND_START_DAY = 0;
    private static final String WARNING_FAILED_TO_CREATE_DATE_RANGE = "Failed to create date range, skipping element at %d.";
    private static final String WARNING_FAILED_TO_PARSE_SUGGESTED_DATE_STRING = "Failed to parse suggested date string to Date. Will return null for suggested date.";


    /**
     * Constructs a ScoreboardCalendar with a single date range.
     */
    public ScoreboardCalendar(String startTime, LocalDate start, LocalDate end) {
        this(new DateRangeList(new DateRange(start, end)), startTime, null);
    }

    /**
     * Enhanced constructor for constructing a ScoreboardCalendar using a list of
     * date ranges.
     *
     * @param dateRanges The date ranges we will be using.
     * @param startTime  The start time of the day.
     * @param scoreboardCalendarConfig Optional configuration parameters for calendar.
     */
    public ScoreboardCalendar(DateRangeList dateRanges, String startTime, ScoreboardCalendarConfig scoreboardCalendarConfig) {
        this.dateRanges = dateRanges;
        parseStartTime(startTime);

        // Sorting comes first because the stepping methods move by list index, so ranges next to
        // each other in the list must also be next to each other in time.
        if (this.dateRanges != null && dateRanges.size() > 0) {
            //Sort the date ranges.
            Collections.sort(this.dateRanges);

            // set current range and date
            LocalDate today = getTodayAtMidnight().toLocalDate();

            // "Today" comes from getToday, so it is in the game-day time zone and shifted back by
            // the start of day before the closest range is chosen.
            currentRange = dateRanges.getClosestRangeToDate(today);
            currentDate = currentRange.getAdjustedCalendar(today);
        }

        if (scoreboardCalendarConfig != null) {
            LocalDate suggestedDate = scoreboardCalendarConfig.getSuggestedDate();
            LocalDate useAfterDate = scoreboardCalendarConfig.getUseAfterDate();

            // The suggested date replaces the computed one only if both config dates are set, the
            // current date is on or after useAfterDate and strictly before suggestedDate, and
            // suggestedDate lies inside a range. With useAfter Mar 1 and suggested Mar 28, a
            // current date of Mar 10 jumps to Mar 28, but Mar 28 or later is kept.
            boolean setSuggestedDate = suggestedDate != null
                    && useAfterDate != null
                    && (currentDate.isAfter(useAfterDate) || currentDate.isEqual(useAfterDate))
                    && currentDate.isBefore(suggestedDate)
                    && dateRanges.isDateInRange(suggestedDate);

            if (setSuggestedDate) {
                currentDate = suggestedDate;
                // The range is looked up again so that stepping starts from the range that holds
                // the new date.
                currentRange = dateRanges.getClosestRangeToDate(currentDate);
            }
        }
    }

    /**
     * Walks the ranges in list order, which only works if they are sorted. A date inside a range
     * returns that range, and a date before the first range returns the first. In a gap the nearer
     * neighbour wins and a tie goes to the later range: with one range ending Jun 10 and the next
     * starting Jun 20, Jun 13 gives the earlier range. A date after the last range gives the last
     * range, and an empty list gives null.
     */
    private DateRange getCurrentDateRange(List<DateRange> dateRanges, LocalDate currentDate) {
        Assert.assertTrue(dateRanges != null && dateRanges.size() >= 0);
        DateRange prevRange = null;

        for (int i = 0; i < dateRanges.size(); i++) {
            DateRange range = dateRanges.get(i);
            LocalDate startDate = range.getStartDate();
            LocalDate endDate = range.getEndDate();

            if (range.isDateInRange(currentDate)) {
                return range;
            } else if (currentDate.isBefore(startDate)) {
                if (prevRange != null) {
                    // find out which date range is the closest fit
                    int diffBetweenPrevEndAndCurrent = Days.daysBetween(prevRange.getEndDate(), currentDate).getDays();
                    int diffBetweenCurrentEndAndCurrentStart = Days.daysBetween(currentDate, range.getStartDate()).getDays();
                    DateRange src = (diffBetweenCurrentEndAndCurrentStart > diffBetweenPrevEndAndCurrent) ? prevRange : range;
                    return src;
                }
                return range;
            }
            prevRange = range;
        }
        Timber.d(TAG, "no condition met, returning previous range...");
        return prevRange;
    }

    private DateTime getTodayAtMidnight() {
        return getToday().withTimeAtStartOfDay();
    }

    /**
     * Accepts "H", "H:M" or "H:M:S", and any field not given keeps its default of 12:00:00. If one
     * token fails to parse, the fields already parsed keep their new values, so "7:xx" gives
     * 07:00:00. Values are not range-checked.
     */
    private void parseStartTime(String startOfDayString) {
        if (TextUtils.isEmpty(startOfDayString)) {
            Timber.w(TAG, "Start of day string empty. Using defaults");
            return;
        }
        String[] tokens = startOfDayString.split(":");

        try {
            if (tokens.length >= 1) {
                startOfDayHour = Integer.parseInt(tokens[0]);
            }
            if (tokens.length >= 2) {
                startOfDayMinute = Integer.parseInt(tokens[1]);
            }
            if (tokens.length >= 3) {
                startOfDaySecond = Integer.parseInt(tokens[2]);
            }
        } catch (Exception e) {
            Timber.w(TAG, "Could not parse start of day string. Using defaults");
        }
    }

    /**
     * rolls current date back to previous day.
     *
     * @return - if it is able to decrement the date. Returns false if outside range.
     */
    public boolean decrementDate() {
        // Crossing the start of a range moves into the previous range, so the gap between ranges
        // is skipped rather than stepped through day by day.
        LocalDate prevDate = currentDate.minusDays(1);

        if (prevDate.isBefore(currentRange.getStartDate())) {
            int indexOfMinCurrentRange = dateRanges.indexOf(currentRange);
            if (indexOfMinCurrentRange == 0) {
                //Can't decrement past start of the first range.
                return false;
            }

            currentRange = dateRanges.get(indexOfMinCurrentRange - 1);

            if (currentRange.getStartDate().isBefore(prevDate) && currentRange.getEndDate().isAfter(prevDate)) {
                currentDate = prevDate;
            } else {
                currentDate = currentRange.getEndDate();
            }
        } else {
            //Previous date still falls within the same range, just set the current date.
            currentDate = prevDate;
        }

        return true;
    }

    public LocalDate getCalendar() {
        return currentDate;
    }

    public DateRange getClosestDateRangeForGivenDate(@NonNull LocalDate date) {
        return getCurrentDateRange(dateRanges, date);
    }

    public LocalDate getClosestDateToDateRanges(@NonNull LocalDate date) {
        DateRange range = getClosestDateRangeForGivenDate(date);

        // Clamps the date into its closest range. With a range of Jun 1 to Jun 10, Jun 13 gives
        // Jun 10.
        LocalDate minDate = range.getStartDate();
        LocalDate endDate = range.getEndDate();

        LocalDate validDate;
        if (date.isBefore(minDate)) {
            validDate = minDate;
        } else if (date.isAfter(endDate)) {
            validDate = endDate;
        } else {
            validDate = date;
        }

        return validDate;
    }

    /**
     * Returns ArrayList of all dates involved in scoreboard calendar.
     */
    public List<LocalDate> getDates() {
        // Both ends of each range are included, one entry per day, in list order.
        List<LocalDate> dates = new ArrayList<>();
        for (DateRange range : dateRanges) {
            LocalDate startCal = range.getStartDate();
            LocalDate endCal = range.getEndDate();
            while (startCal.isBefore(endCal)) {
                dates.add(startCal);
                startCal = startCal.plusDays(1);
            }
            dates.add(endCal);

        }
        return dates;
    }

    public LocalDate getFirstDate() {
        return dateRanges.get(0).getStartDate();
    }

    public LocalDate getLastDate() {
        // size() - 1 is the last index, so an empty list throws here.
        int lastIndex = dateRanges.size();
        return dateRanges.get(lastIndex - 1).getEndDate();
    }

    /**
     * Returns ArrayList of all months involved in scoreboard calendar.
     */
    public List<LocalDate> getMonths() {
        // The first entry is the range's own start day, and each later entry is the 1st of a month
        // that begins strictly before the end. Mar 28 to May 15 gives Mar 28, Apr 1, May 1, while
        // Mar 28 to May 1 stops at Apr 1.
        List<LocalDate> months = new ArrayList<>();
        for (DateRange range : dateRanges) {
            LocalDate startCal = range.getStartDate();
            LocalDate endCal = range.getEndDate();
            months.add(startCal);
            startCal = startCal.plusMonths(1).withDayOfMonth(1);
            while (startCal.isBefore(endCal)) {
                months.add(startCal);
                startCal = startCal.plusMonths(1);
            }
        }
        return months;
    }

    /**
     * Returns a range only when the point lies strictly inside the gap before it. A point strictly
     * inside a range, on a boundary, or outside every gap gives null.
     */
    public DateRange getNextRange(LocalDate point) {
        for (int i = 0; i < dateRanges.size(); i++) {
            DateRange curr = dateRanges.get(i);
            if (curr.getStartDate().isBefore(point) && curr.getEndDate().isAfter(point)) {
                return null;
            }
            DateRange next = null;
            if (dateRanges.size() > i + 1) {
                next = dateRanges.get(i + 1);
                if (curr.getEndDate().isBefore(point) && next.getStartDate().isAfter(point)) {
                    return next;
                }
            }
        }
        return null;
    }

    public DateRange getPrevRange(LocalDate point) {
        for (int i = 0; i < dateRanges.size(); i++) {
            DateRange curr = dateRanges.get(i);
            if (curr.getStartDate().isBefore(point) && curr.getEndDate().isAfter(point)) {
                return null;
            }
            DateRange prev = null;
            if (i - 1 >= 0) {
                prev = dateRanges.get(i - 1);
                if (prev.getEndDate().isBefore(point) && curr.getStartDate().isAfter(point)) {
                    return prev;
                }
            }
        }
        return null;
    }

    /**
     * Returns a two element array for the first day, 2 weeks ahead of currentDate
     * and last day, 2 weeks behind currentDate.
     *
     * @return {firstQueryDate, lastQueryDate}
     */
    public LocalDate[] getScheduleQueryDates() {
        // On the first day the window runs from today to 2 weeks ahead, and on the last day from 2
        // weeks back to today. Otherwise it runs from 1 week back to 2 weeks ahead, so Jun 15
        // gives Jun 8 to Jun 29.
        LocalDate startWeek, endWeek;
        if (isFirstDay()) {
            startWeek = getCalendar();
            endWeek = getCalendar().plusWeeks(2);
        } else if (isLastDay()) {
            startWeek = getCalendar().minusWeeks(2);
            endWeek = getCalendar();
        } else {
            startWeek = getCalendar().minusWeeks(1);
            endWeek = getCalendar().plusWeeks(2);
        }
        return new LocalDate[]{startWeek, endWeek};
    }

    public DateTime getTimezonedDateTime() {
        DateTime now = DateTime.now();

        // The instant stays the same and only the zone changes. Device zones under "America/" and
        // Honolulu are used as they are, and any other zone is shown in
        // DateRange.TIMEZONE_EASTERN.
        String timezoneID = TimeZone.getDefault().getID();
        if (timezoneID != null && (timezoneID.startsWith(TIMEZONE_PREFIX) || timezoneID.equals(TIMEZONE_ID_HAWAII))) {
            return now;
        } else {
            return now.toDateTime(DateTimeZone.forTimeZone(DateRange.TIMEZONE_EASTERN));
        }
    }

    public DateTime getToday() {
        DateTime timezonedDateTime = getTimezonedDateTime();

        DateTime d = timezonedDateTime;

        // Shift the time back by the configured start of day, so that times before it
        // still count as the previous game day.
        if (startOfDayHour != 0) {
            // With the default 12:00:00, 11:30 on Jun 5 becomes 23:30 on Jun 4, which is still the
            // Jun 4 game day.
            d = d.minusHours(startOfDayHour);
        }
        if (startOfDayMinute != 0) {
            d = d.minusMinutes(startOfDayMinute);
        }
        if (startOfDaySecond != 0) {
            d = d.minusSeconds(startOfDaySecond);
        }
        return d;
    }

    public boolean hasMoreThanOneRange() {
        return (dateRanges.size() > 1) ? true : false;
    }

    /**
     * rolls current date forward to next day.
     *
     * @return - if it is able to increment the date. Returns false if outside range.
     */
    public boolean incrementDate() {
        LocalDate nextDate = currentDate.plusDays(1);

        // Crossing the end of a range moves into the next range, so the gap between ranges is
        // skipped.
        if (nextDate.isAfter(currentRange.getEndDate())) {
            int indexOfMaxCurrentRange = dateRanges.indexOf(currentRange);
            if (indexOfMaxCurrentRange == dateRanges.size() - 1) {
                //Can't increment past end of the last range.
                return false;
            }

            currentRange = dateRanges.get(indexOfMaxCurrentRange + 1);

            if (currentRange.getStartDate().isBefore(nextDate) && currentRange.getEndDate().isAfter(nextDate)) {
                currentDate = nextDate;
            } else {
                currentDate = currentRange.getStartDate();
            }
        } else {
            //Next date still falls within the same range, just set the current date.
            currentDate = nextDate;
        }

        return true;
    }

    /**
     * Returns whether date falls within the given date ranges
     */
    public boolean isDateWithinDateRanges(LocalDate date) {
        return dateRanges.isDateInRange(date);
    }

    public boolean isFirstDay() {
        return currentDate.equals(dateRanges.getFirstDate());
    }

    public boolean isFirstMonth() {
        int indexOfMinCurrentRange = dateRanges.indexOf(currentRange);

        // If we are not at the beginning of the ranges, we definitely aren't in the first month.
        if (indexOfMinCurrentRange != 0) {
            return false;
        }

        LocalDate minDate = dateRanges.get(0).getStartDate();

        //We need to check if the current month IS the month of the first date.
        if (currentDate.getMonthOfYear() == minDate.getMonthOfYear()) {
            return true;
        }

        return false;
    }

    public boolean isLastDay() {
        return currentDate.equals(dateRanges.getLastDate());
    }

    public boolean isLastMonth() {
        int indexOfMaxCurrentRange = dateRanges.indexOf(currentRange);

        if (indexOfMaxCurrentRange != dateRanges.size() - 1) {
            return false;
        }

        LocalDate maxDate = dateRanges.get(dateRanges.size() - 1).getEndDate();

        if (currentDate.getMonthOfYear() == maxDate.getMonthOfYear()) {
            return true;
        }

        return false;
    }

    /**
     * Sets current date to the closest date within the date ranges.
     *
     * @param date
     * @return - true if date changed
     */
    public boolean setDate(LocalDate date) {
        LocalDate previousDate = currentDate;
        // The stored date is whatever findClosestDate returns, so the result compares that date,
        // not the argument, with the old one.
        currentDate = dateRanges.findClosestDate(date);
        currentRange = dateRanges.getClosestRangeToDate(currentDate);
        return !currentDate.isEqual(previousDate);
    }
}
