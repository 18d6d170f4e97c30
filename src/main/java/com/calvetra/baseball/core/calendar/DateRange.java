package com.calvetra.baseball.core.calendar;

import android.support.annotation.NonNull;

import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A span of days, both ends included, for which there is scoreboard content.
 */
public class DateRange implements Comparable<DateRange> {
    public static final TimeZone TIMEZONE_EASTERN = TimeZone.getTimeZone("America/New_York");

    /**
     * The format of the dates of the ranges feed.
     */
    public static final String DATE_FORMAT = "yyyy/MM/dd";

    /**
     * Joda formatters are immutable and thread-safe, so one instance is shared.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern(DATE_FORMAT);

    private final LocalDate startDate;
    private final LocalDate endDate;

    public DateRange(@NonNull LocalDate startDate, @NonNull LocalDate endDate) {
        // Equal dates are allowed and make a one-day range.
        if (endDate.isBefore(startDate)) {
            throw new IllegalArgumentException("Range ends before it starts: " + startDate + " - " + endDate);
        }
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Constructs a range from two dates of the ranges feed.
     *
     * @throws IllegalArgumentException if a date can't be parsed.
     */
    public DateRange(String start, String end) {
        // The pattern takes a four-digit year, then a two-digit month and day, separated by
        // slashes. Text in any other form makes the parse throw IllegalArgumentException.
        this(FORMATTER.parseLocalDate(start), FORMATTER.parseLocalDate(end));
    }

    /**
     * Returns the given date if it falls in this range, else the end of the range closest to it.
     */
    public LocalDate getAdjustedCalendar(@NonNull LocalDate date) {
        // Clamps the date into the range. A date already inside comes back unchanged.
        if (date.isBefore(startDate)) {
            return startDate;
        }
        if (date.isAfter(endDate)) {
            return endDate;
        }
        return date;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public boolean isDateInRange(@NonNull LocalDate date) {
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    @Override
    public int compareTo(@NonNull DateRange other) {
        // Orders by start, then by end. This matches equals, which compares the same two fields.
        int byStart = startDate.compareTo(other.startDate);
        return byStart != 0 ? byStart : endDate.compareTo(other.endDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateRange)) {
            return false;
        }
        DateRange other = (DateRange) o;
        return startDate.equals(other.startDate) && endDate.equals(other.endDate);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal ranges hash alike.
        return 31 * startDate.hashCode() + endDate.hashCode();
    }

    @Override
    public String toString() {
        return startDate + " - " + endDate;
    }
}
