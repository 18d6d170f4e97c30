package com.brivovex.mobile.android.calendar;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Lays the dated items of one month out as a calendar: one row per week, Sunday first.
 * A cell holds the first item that falls on its day, the day's {@link LocalDate} if no
 * item does, or null if the cell lies before the first or after the last day of the month.
 * The month is the month of the first item that has a date.
 */
public class MonthGrid {

    public static final int DAYS_PER_WEEK = 7;

    /**
     * Items that each fall on a day, such as an adapter of one month's games.
     */
    public interface Source {

        int getCount();

        Object getItem(int position);

        /**
         * @return the day the item at the position falls on, null if it has none
         */
        LocalDate getItemDate(int position);
    }

    private final LocalDate firstOfMonth;
    private final int firstColumn;
    private final Object[] days;

    public MonthGrid(Source source) {
        LocalDate month = null;
        // The loop stops at the first item that has a date, so that item alone decides the month.
        // Items without a date are skipped.
        for (int i = 0; i < source.getCount() && month == null; i++) {
            month = source.getItemDate(i);
        }
        if (month == null) {
            firstOfMonth = null;
            firstColumn = 0;
            days = new Object[0];
            return;
        }
        firstOfMonth = month.withDayOfMonth(1);
        firstColumn = columnOf(firstOfMonth);
        // This is the length of that month, for example 29 for February 2024 and 31 for March.
        // Index 0 is day 1.
        days = new Object[firstOfMonth.dayOfMonth().getMaximumValue()];
        for (int i = 0; i < source.getCount(); i++) {
            LocalDate date = source.getItemDate(i);
            if (date != null && date.getYear() == firstOfMonth.getYear()
                    && date.getMonthOfYear() == firstOfMonth.getMonthOfYear()
                    && days[date.getDayOfMonth() - 1] == null) {
                days[date.getDayOfMonth() - 1] = source.getItem(i);
            }
        }
    }

    private static int columnOf(LocalDate date) {
        // joda numbers the days Monday (1) to Sunday (7); the grid starts on Sunday
        return date.getDayOfWeek() % DateTimeConstants.SUNDAY;
    }

    /**
     * @return the first day of the month, null if the source had no dated item
     */
    public LocalDate getMonth() {
        return firstOfMonth;
    }

    /**
     * @return the number of weeks the month spans, 0 if the source had no dated item
     */
    public int getRowCount() {
        // This rounds up to whole weeks. A 31-day month starting on Saturday gives (6 + 31 + 6) /
        // 7 = 6 rows. With no dated item it gives (0 + 0 + 6) / 7 = 0.
        return (firstColumn + days.length + DAYS_PER_WEEK - 1) / DAYS_PER_WEEK;
    }

    /**
     * @param row    the week, from 0
     * @param column the day of the week, from 0 (Sunday)
     * @return the item of the day, the day itself if it has no item, or null outside the month
     */
    public Object getCell(int row, int column) {
        // This is the 0-based day of the month. Cells before the first day give a negative value:
        // with firstColumn 3, cell (0, 0) gives -3.
        int day = row * DAYS_PER_WEEK + column - firstColumn;
        if (column < 0 || column >= DAYS_PER_WEEK || day < 0 || day >= days.length) {
            return null;
        }
        // firstOfMonth is non-null here. When it is null, days is empty and the range check above
        // has already returned.
        return days[day] != null ? days[day] : firstOfMonth.plusDays(day);
    }
}
