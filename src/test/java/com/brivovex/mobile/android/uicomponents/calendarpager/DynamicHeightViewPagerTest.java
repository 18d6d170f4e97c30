/*
 * Tests that DynamicHeightViewPager measures itself as tall as its tallest page, not its first
 * one. The adapter supplies a short text page and a July 2016 day grid of six weeks. A single
 * calendar_day cell is measured at the grid's column width to give the height of one row. The
 * locale is forced to US and restored afterwards, because with weeks starting on Sunday July 2016
 * needs six rows.
 */
package com.brivovex.mobile.android.uicomponents.calendarpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;
import com.brivovex.mobile.android.uicomponents.calendar.CalendarAdapter;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicHeightViewPagerTest {

    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void thePagerIsAsTallAsItsTallestPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Context context = activity;
        DynamicHeightViewPager pager = new DynamicHeightViewPager(context);
        // the pager adds its pages once it is in a window
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page;
                if (position == 0) {
                    TextView note = new TextView(context);
                    // This is the first page, but the expected height below is the grid's, not
                    // this page's.
                    note.setMinHeight(100);
                    note.setText("No games");
                    page = note;
                } else {
                    // July 2016: six weeks of days
                    GridView month = new GridView(context);
                    // Seven columns across the 700 px width below make each column 100 px wide.
                    month.setNumColumns(CalendarAdapter.DAYS_PER_WEEK);
                    month.setAdapter(new CalendarAdapter(2016, Calendar.JULY));
                    page = month;
                }
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        View day = LayoutInflater.from(context).inflate(R.layout.calendar_day, null);
        // Measured at 100 px, one column's width, with unbounded height, so its measured height
        // equals one grid row.
        day.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // AT_MOST 2000 lets the pager choose any height up to that bound.
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));

        // Six rows of day cells, which is the height of the grid page.
        assertEquals(6 * day.getMeasuredHeight(), pager.getMeasuredHeight());
    }
}
