/*
 * Holds an inclusive span of days, checked when it is built so that the end is never before the
 * start; when start equals end the span is a single day.
 */
package com.brivovex.mobile.android.uicomponents.calendarpager;

import org.joda.time.LocalDate;

/**
 * Days, both ends included, that a calendar pager lets the user pick from.
 */
public class DateRange {

    private final LocalDate start;
    private final LocalDate end;

    public DateRange(LocalDate start, LocalDate end) {
        if (end.isBefore(start)) {
            throw new IllegalArgumentException("Range ends before it starts: " + start + " - " + end);
        }
        this.start = start;
        this.end = end;
    }

    public LocalDate getStart() {
        return start;
    }

    public LocalDate getEnd() {
        return end;
    }

    /**
     * Both ends count: for 1 to 3 March, the 1st and the 3rd are contained, and the 4th is not.
     */
    public boolean contains(LocalDate date) {
        return !date.isBefore(start) && !date.isAfter(end);
    }

    @Override
    public String toString() {
        return start + " - " + end;
    }
}
