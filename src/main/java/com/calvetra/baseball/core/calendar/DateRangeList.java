package com.calvetra.baseball.core.calendar;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * The date ranges of a scoreboard calendar, kept in order by the calendar.
 */
public class DateRangeList extends ArrayList<DateRange> {

    public DateRangeList() {
        super();
    }

    public DateRangeList(DateRange... ranges) {
        super(Arrays.asList(ranges));
    }

    /**
     * Returns the range holding the date or, when none does, the range with the nearest end to it
     * (the later one on a tie). Null if the list is empty.
     */
    public DateRange getClosestRangeToDate(@NonNull LocalDate date) {
        DateRange closest = null;
        // Starts at the largest int so that the first range outside the date is always taken.
        int closestDistance = Integer.MAX_VALUE;
        for (DateRange range : this) {
            // The first range in list order that holds the date wins, however the others lie.
            if (range.isDateInRange(date)) {
                return range;
            }
            int distance = distance(range, date);
            // With <=, a later range in list order replaces an earlier one at the same distance.
            if (distance <= closestDistance) {
                closest = range;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Returns the date itself when a range holds it, else the nearest date that a range holds.
     */
    public LocalDate findClosestDate(@NonNull LocalDate date) {
        DateRange range = getClosestRangeToDate(date);
        // An empty list gives the date back unchanged.
        return range == null ? date : range.getAdjustedCalendar(date);
    }

    /**
     * Scans every range, so it does not rely on list order. Returns null for an empty list.
     */
    public LocalDate getFirstDate() {
        LocalDate first = null;
        for (DateRange range : this) {
            if (first == null || range.getStartDate().isBefore(first)) {
                first = range.getStartDate();
            }
        }
        return first;
    }

    /**
     * Scans every range, so it does not rely on list order. Returns null for an empty list.
     */
    public LocalDate getLastDate() {
        LocalDate last = null;
        for (DateRange range : this) {
            if (last == null || range.getEndDate().isAfter(last)) {
                last = range.getEndDate();
            }
        }
        return last;
    }

    public boolean isDateInRange(@NonNull LocalDate date) {
        for (DateRange range : this) {
            if (range.isDateInRange(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Days from the date to the start when before, else from the end to the date. For a range of
     * days 10 to 20, day 7 gives 3 and day 25 gives 5.
     */
    private static int distance(DateRange range, LocalDate date) {
        if (date.isBefore(range.getStartDate())) {
            return Days.daysBetween(date, range.getStartDate()).getDays();
        }
        return Days.daysBetween(range.getEndDate(), date).getDays();
    }
}
