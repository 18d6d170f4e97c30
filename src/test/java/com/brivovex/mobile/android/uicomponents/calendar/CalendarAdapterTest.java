/*
 * Tests CalendarAdapter, which lays out one month as a grid of day cells with blank cells before
 * and after, and reports taps through OnDayClickListener. Each test forces the default locale to
 * US and restores it afterwards, so weeks start on Sunday and the cell positions below hold.
 */
package com.brivovex.mobile.android.uicomponents.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    private Locale locale;
    /**
     * Holds the last date the listener received. It stays null until a day is picked, because each
     * test runs on a fresh instance.
     */
    private int[] picked;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private CalendarAdapter.OnDayClickListener recorder() {
        return new CalendarAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(CalendarAdapter popup, int year, int month, int day) {
                // The month arrives as a zero-based Calendar constant, as the JULY assertions
                // show.
                picked = new int[]{year, month, day};
            }
        };
    }

    @Test
    public void aTapOnADayTellsItsDate() {
        CalendarAdapter adapter = new CalendarAdapter(2016, Calendar.JULY);
        adapter.setOnDayClickListener(recorder());

        // Day d of July 2016 sits at position d + 4 because five blank cells come first, so day 4
        // is at position 8.
        TextView fourth = (TextView) adapter.getView(adapter.getPosition(4), null, new FrameLayout(RuntimeEnvironment.getApplication()));
        fourth.performClick();

        assertEquals("4", fourth.getText().toString());
        assertArrayEquals(new int[]{2016, Calendar.JULY, 4}, picked);
    }

    @Test
    public void theMonthFillsWholeWeeksAfterBlankCells() {
        // July 2016 begins on a Friday: five blank cells, 31 days, six blank cells
        CalendarAdapter adapter = new CalendarAdapter(2016, Calendar.JULY);

        assertEquals(Calendar.SUNDAY, adapter.getFirstDayOfWeek());
        assertEquals(42, adapter.getCount());
        // Position 4 is the last blank cell and position 5 holds day 1. Day 31 lands at 35, which
        // leaves six blanks up to 41.
        assertNull(adapter.getItem(4));
        assertEquals(Integer.valueOf(1), adapter.getItem(5));
        assertEquals(Integer.valueOf(31), adapter.getItem(35));
        assertNull(adapter.getItem(36));
        // Blank cells are disabled. Day cells are enabled unless isDayEnabled says otherwise.
        assertFalse(adapter.isEnabled(4));
        assertTrue(adapter.isEnabled(5));
    }

    @Test
    public void daysASubclassDisablesCannotBePicked() {
        CalendarAdapter adapter = new CalendarAdapter(2016, Calendar.JULY) {
            @Override
            protected boolean isDayEnabled(int day) {
                return day >= 10;
            }
        };
        adapter.setOnDayClickListener(recorder());

        // A click on a disabled day reaches no listener, so picked stays null.
        adapter.performDayClick(9);
        assertNull(picked);
        assertFalse(adapter.isEnabled(adapter.getPosition(9)));

        adapter.performDayClick(10);
        assertArrayEquals(new int[]{2016, Calendar.JULY, 10}, picked);
    }
}
