/*
 * Checks the sticky-header list on a five-item adapter whose items group by their first letter.
 * The list wraps the adapter so that each row carries a header view above its item, and the header
 * shows only where the group changes. Item counts and clicks still go through to the adapter's own
 * positions.
 */
package com.brivovex.mobile.android.gameday.views.stickylist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickyListHeadersListViewTest {

    /** Stat categories under the group named by their first letter. */
    private static final String[] CATEGORIES = {"AVG", "AB", "HR", "H", "RBI"};

    private static class CategoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        @Override
        public int getCount() {
            return CATEGORIES.length;
        }

        @Override
        public Object getItem(int position) {
            return CATEGORIES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(CATEGORIES[position]);
            return view;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // This method reuses a recycled header when one is given, but getView does not, so
            // each item row gets a fresh TextView.
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(CATEGORIES[position].substring(0, 1));
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // The char widens to a long, so "AVG" and "AB" both give 'A' and share one header id.
            return CATEGORIES[position].charAt(0);
        }
    }

    private Context context;
    private StickyListHeadersListView list;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        list = new StickyListHeadersListView(context);
        list.setAdapter(new CategoryAdapter());
    }

    /**
     * The wrapped adapter's row is a LinearLayout whose first child is the header. A null
     * convertView forces a new row, and the FrameLayout only supplies a parent with a context.
     */
    private View header(int position) {
        return ((LinearLayout) list.getAdapter().getView(position, null, new FrameLayout(context))).getChildAt(0);
    }

    @Test
    public void aGroupHeaderShowsAboveTheFirstItemOfItsGroupOnly() {
        // Positions 0, 2 and 4 each start a new header id (A, H, R), so only their headers are
        // visible, while 1 and 3 repeat the id above them.
        assertEquals(View.VISIBLE, header(0).getVisibility());
        assertEquals(View.GONE, header(1).getVisibility());
        assertEquals(View.VISIBLE, header(2).getVisibility());
        assertEquals(View.GONE, header(3).getVisibility());
        assertEquals(View.VISIBLE, header(4).getVisibility());
        assertEquals("H", ((TextView) header(2)).getText().toString());
    }

    @Test
    public void itemsAndClicksAreTheAdaptersOwn() {
        final Object[] clicked = new Object[1];
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = parent.getItemAtPosition(position);
            }
        });

        // The view is null because the listener reads only the position, and position 3 maps
        // straight to the adapter's "H".
        list.performItemClick(null, 3, 3);

        // Headers add no positions of their own.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("H", clicked[0]);
    }
}
