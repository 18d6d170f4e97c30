/*
 * Checks how a month grid lays a source's dated items into week rows that start on Sunday: a cell
 * holds the item of its day, the date of a day without an item, or null outside the month. The
 * games helper builds each source from date strings, where a null string stands for an undated
 * item.
 */
package com.brivovex.mobile.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;

public class MonthGridTest {

    /** Games named by their day, e.g. "2016-07-04". */
    private static MonthGrid.Source games(final String... days) {
        final List<String> items = Arrays.asList(days);
        return new MonthGrid.Source() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                // Each item is named by its position, so a cell's value tells which source
                // position landed there.
                return "game " + position;
            }

            @Override
            public LocalDate getItemDate(int position) {
                // A null entry yields a null date, which the grid must skip; any other entry is
                // parsed as an ISO date such as 2016-07-04.
                return items.get(position) == null ? null : LocalDate.parse(items.get(position));
            }
        };
    }

    @Test
    public void gamesOfAMonthFallOnTheirWeekdaysSundayFirst() {
        // July 2016 begins on a Friday and spans six weeks
        MonthGrid grid = new MonthGrid(games("2016-07-01", "2016-07-04", "2016-07-31"));

        // Friday is column 5, so the first row has five leading cells; 5 + 31 = 36 cells need six
        // rows of seven.
        assertEquals(6, grid.getRowCount());
        assertEquals("game 0", grid.getCell(0, 5));
        assertEquals("game 1", grid.getCell(1, 1));
        assertEquals("game 2", grid.getCell(5, 0));
    }

    @Test
    public void daysWithoutGamesHoldTheirDateAndCellsOutsideTheMonthAreEmpty() {
        MonthGrid grid = new MonthGrid(games("2016-07-04"));

        // July 2nd is the Saturday of the first row and has no game, so its cell holds the date
        // itself.
        assertEquals(new LocalDate(2016, 7, 2), grid.getCell(0, 6));
        assertNull(grid.getCell(0, 4));
        assertNull(grid.getCell(5, 1));
        // Column DAYS_PER_WEEK is one past the last column and gives null rather than an
        // exception.
        assertNull(grid.getCell(0, MonthGrid.DAYS_PER_WEEK));
    }

    @Test
    public void theMonthIsThatOfTheFirstDatedItemAndADayKeepsItsFirstItem() {
        // a doubleheader on the 4th; an undated item; a game of August
        MonthGrid grid = new MonthGrid(games(null, "2016-07-04", "2016-07-04", "2016-08-01"));

        // Position 0 has no date, so the month comes from position 1; the August game at position
        // 3 is not placed, which leaves the 31st holding its date.
        assertEquals(new LocalDate(2016, 7, 1), grid.getMonth());
        // Positions 1 and 2 share the 4th; the cell keeps position 1.
        assertEquals("game 1", grid.getCell(1, 1));
        assertEquals(new LocalDate(2016, 7, 31), grid.getCell(5, 0));
    }

    @Test
    public void aMonthStartingOnSundayNeedsNoLeadingCells() {
        // February 2015: Sunday the 1st to Saturday the 28th, four whole weeks
        MonthGrid grid = new MonthGrid(games("2015-02-10"));

        // The 1st falls in column 0 and 28 days fill exactly four rows.
        assertEquals(4, grid.getRowCount());
        assertEquals(new LocalDate(2015, 2, 1), grid.getCell(0, 0));
        assertEquals(new LocalDate(2015, 2, 28), grid.getCell(3, 6));
    }

    @Test
    public void noDatedItemsMakeNoRows() {
        MonthGrid grid = new MonthGrid(games(null, null));

        // Without a dated item there is no month, no row, and every cell lookup gives null.
        assertEquals(0, grid.getRowCount());
        assertNull(grid.getMonth());
        assertNull(grid.getCell(0, 0));
    }
}
