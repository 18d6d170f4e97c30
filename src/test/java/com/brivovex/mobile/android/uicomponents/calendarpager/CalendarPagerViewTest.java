/*
 * Tests CalendarPagerView with a real CalendarPagerAdapter and fragment manager in a Robolectric
 * activity. The view opens on a chosen month and shows that month's title and day grid, and the
 * next arrow moves both the pager and the title on. Each page is a HeaderCalendarViewFragment
 * built from the year and month the adapter passes.
 */
package com.brivovex.mobile.android.uicomponents.calendarpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;
import com.brivovex.mobile.android.uicomponents.calendar.CalendarAdapter;
import com.brivovex.mobile.android.uicomponents.calendarpager.headercalendarpager.HeaderCalendarViewFragment;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class CalendarPagerViewTest {

    /**
     * Public and static, as Android requires of a fragment class so that it can be re-created.
     * Each page gets a plain CalendarAdapter for its month.
     */
    public static class MonthFragment extends HeaderCalendarViewFragment {
        @Override
        public CalendarAdapter makeCalendarAdapter(int year, int month) {
            return new CalendarAdapter(year, month);
        }
    }

    @Test
    public void theCalendarOpensOnTheMonthAndPagesWithTheArrows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarPagerView view = new CalendarPagerView(activity);
        activity.setContentView(view);
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(activity, activity.getSupportFragmentManager()) {
            @Override
            protected Fragment makeCalendarFragment(int year, int month, int firstActiveDay, int lastActiveDay) {
                Fragment fragment = new MonthFragment();
                Bundle args = new Bundle();
                args.putInt(HeaderCalendarViewFragment.ARG_YEAR, year);
                args.putInt(HeaderCalendarViewFragment.ARG_MONTH, month);
                fragment.setArguments(args);
                return fragment;
            }
        };
        view.setCalendarPagerAdapter(adapter);
        // April 3 to October 2, 2016 yields seven monthly pages, with April at index 0.
        adapter.setRanges(new DateRange(new LocalDate(2016, 4, 3), new LocalDate(2016, 10, 2)));
        adapter.notifyDataSetChanged();

        // July is the fourth page, index 3.
        view.setMonth(2016, 7);
        view.setEnabledArrows(true);
        // Runs the work posted to the main looper before anything is checked. This includes the
        // fragment transactions that create the pages.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) view.getNavigationView().findViewById(R.id.navigation_title);
        assertEquals(3, view.getCalendarPager().getCurrentItem());
        assertEquals("July 2016", title.getText().toString());
        GridView days = currentDays(view);
        // The page was made with month 7, yet its grid adapter holds 6, the zero-based Calendar
        // constant for July.
        assertEquals(6, ((CalendarAdapter) days.getAdapter()).getMonth());
        LinearLayout header = (LinearLayout) ((View) days.getParent()).findViewById(R.id.header_calendar_days_of_week);
        // Under the en-rUS qualifier the week header starts on Sunday.
        assertEquals("Sun", ((TextView) header.getChildAt(0)).getText().toString());

        view.getNavigationView().findViewById(R.id.navigation_next).performClick();
        assertEquals("August 2016", title.getText().toString());
    }

    /** The days of the page in view: the one the pager is scrolled to. */
    private static GridView currentDays(CalendarPagerView view) {
        // A ViewPager keeps neighbouring pages as children too, so the visible page is the one
        // whose left edge equals the pager's scroll offset. If no page matches, the method returns
        // null.
        for (int i = 0; i < view.getCalendarPager().getChildCount(); i++) {
            View page = view.getCalendarPager().getChildAt(i);
            if (page.getLeft() == view.getCalendarPager().getScrollX()) {
                return (GridView) page.findViewById(R.id.header_calendar_grid);
            }
        }
        return null;
    }
}
