/*
 * Checks the date picker's month adapter, which is built from a year, a zero-based Calendar month
 * and what the tests treat as the first and last pickable day. A day can be picked only inside
 * that span, and once counts are set only if it has at least one game. The isEnabled helper turns
 * a day of the month into the adapter position the adapter itself reports, so the tests never
 * depend on how many blank cells lead the grid.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.Arrays;
import java.util.Calendar;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCountCalendarAdapterTest {

    /**
     * Any parent works for getView; it only has to exist so the cell views can be inflated.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private boolean isEnabled(GameCountCalendarAdapter adapter, int day) {
        return adapter.isEnabled(adapter.getPosition(day));
    }

    @Test
    public void onlyActiveDaysWithGamesCanBePickedAndShowTheirCount() {
        // Calendar.OCTOBER is zero-based while LocalDate months start at 1, so the days below use
        // month 10 for the same October.
        GameCountCalendarAdapter adapter = new GameCountCalendarAdapter(2016, Calendar.OCTOBER, 1, 31);

        adapter.setDays(Arrays.asList(
                new GameCountDay(new LocalDate(2016, 10, 2), 15),
                new GameCountDay(new LocalDate(2016, 10, 3), 0),
                new GameCountDay(new LocalDate(2016, 10, 4), 1)));

        assertTrue(isEnabled(adapter, 2));
        // A day listed with 0 games is disabled just like day 5, which is not listed at all.
        assertFalse(isEnabled(adapter, 3));
        assertFalse(isEnabled(adapter, 5));
        TextView second = (TextView) adapter.getView(adapter.getPosition(2), null, parent);
        // A cell shows the day number and, on a second line, the count, with "game" in the
        // singular for exactly 1.
        assertEquals("2\n15 games", second.getText().toString());
        TextView fourth = (TextView) adapter.getView(adapter.getPosition(4), null, parent);
        assertEquals("4\n1 game", fourth.getText().toString());
    }

    @Test
    public void untilTheCountsArriveEveryActiveDayCanBePicked() {
        GameCountCalendarAdapter adapter = new GameCountCalendarAdapter(2016, Calendar.OCTOBER, 4, 30);

        // Before setDays, the count of a day is -1, which the adapter treats as unknown, so every
        // day from 4 to 30 stays pickable.
        assertEquals(-1, adapter.getGameCount(10));
        assertFalse(isEnabled(adapter, 3));
        assertTrue(isEnabled(adapter, 4));
        assertTrue(isEnabled(adapter, 30));
        assertFalse(isEnabled(adapter, 31));
        // With no count known, the cell shows just the day number.
        assertEquals("10", ((TextView) adapter.getView(adapter.getPosition(10), null, parent)).getText().toString());
    }

    @Test
    public void countsOfOtherMonthsAreIgnored() {
        GameCountCalendarAdapter adapter = new GameCountCalendarAdapter(2016, Calendar.OCTOBER, 1, 31);

        // Only days of the adapter's own year and month are used; the same day number in September
        // 2016 or October 2015 leaves day 2 with count 0.
        adapter.setDays(Arrays.asList(
                new GameCountDay(new LocalDate(2016, 9, 2), 15),
                new GameCountDay(new LocalDate(2015, 10, 2), 15)));

        assertEquals(0, adapter.getGameCount(2));
        assertFalse(isEnabled(adapter, 2));
    }
}
