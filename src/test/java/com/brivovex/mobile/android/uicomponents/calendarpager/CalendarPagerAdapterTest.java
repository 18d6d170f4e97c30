/*
 * Tests how CalendarPagerAdapter turns date ranges into one page per month, in date order, each
 * with its first and last active day. The subclass replaces makeCalendarFragment with a fragment
 * that only stores its four arguments, so a test reads back exactly what the adapter passed. The
 * fragment manager is null because no fragment is shown. The en-rUS qualifier fixes the format of
 * page titles.
 */
package com.brivovex.mobile.android.uicomponents.calendarpager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class CalendarPagerAdapterTest {

    private CalendarPagerAdapter adapter;

    @Before
    public void setUp() {
        adapter = new CalendarPagerAdapter(RuntimeEnvironment.getApplication(), null) {
            @Override
            protected Fragment makeCalendarFragment(int year, int month, int firstActiveDay, int lastActiveDay) {
                Fragment fragment = new Fragment();
                Bundle args = new Bundle();
                args.putIntArray("page", new int[]{year, month, firstActiveDay, lastActiveDay});
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    /**
     * Parses ISO dates such as 2016-02-24.
     */
    private static DateRange range(String start, String end) {
        return new DateRange(LocalDate.parse(start), LocalDate.parse(end));
    }

    @Test
    public void eachMonthOfTheRangesIsAPageThatKnowsItsActiveDays() {
        adapter.setRanges(range("2016-02-24", "2016-04-02"));

        assertEquals(3, adapter.getCount());
        // Months here are 1-based, so 2 is February. February 2016 has 29 days, so its active days
        // run from 24 to 29.
        assertArrayEquals(new int[]{2016, 2, 24, 29}, adapter.getItem(0).getArguments().getIntArray("page"));
        assertArrayEquals(new int[]{2016, 3, 1, 31}, adapter.getItem(1).getArguments().getIntArray("page"));
        // The last page ends on the range's end, April 2.
        assertArrayEquals(new int[]{2016, 4, 1, 2}, adapter.getItem(2).getArguments().getIntArray("page"));
        assertEquals("March 2016", adapter.getPageTitle(1).toString());
    }

    @Test
    public void monthsBetweenRangesAreLeftOutAndPagesAreInOrder() {
        // the postseason given before the regular season, with a gap month between them
        adapter.setRanges(range("2016-10-03", "2016-11-02"), range("2016-07-10", "2016-08-20"));

        // July and August come from one range and October and November from the other. September
        // falls between them and gets no page.
        assertEquals(4, adapter.getCount());
        assertEquals(7, adapter.getMonth(0));
        assertEquals(8, adapter.getMonth(1));
        assertEquals(10, adapter.getMonth(2));
        assertEquals(3, adapter.getFirstActiveDay(2));
        assertEquals(2, adapter.getLastActiveDay(3));
    }

    @Test
    public void aMonthWithoutAPageGoesToTheNearestPage() {
        adapter.setRanges(range("2016-04-03", "2016-10-02"));

        // April to October 2016 are pages 0 to 6, so June is page 2. January 2016 falls before the
        // first page and goes to 0; March 2017 falls after the last and goes to 6.
        assertEquals(2, adapter.getPosition(2016, 6));
        assertEquals(0, adapter.getPosition(2016, 1));
        assertEquals(6, adapter.getPosition(2017, 3));
    }

    @Test
    public void newRangesReplaceThePages() {
        adapter.setRanges(range("2016-04-03", "2016-10-02"));
        adapter.setRanges(range("2017-04-02", "2017-04-30"));

        assertEquals(1, adapter.getCount());
        assertEquals(2017, adapter.getYear(0));
        // Every object reports POSITION_NONE, so a ViewPager rebuilds all its pages after the
        // ranges change.
        assertEquals(android.support.v4.view.PagerAdapter.POSITION_NONE, adapter.getItemPosition(new Object()));
    }
}
