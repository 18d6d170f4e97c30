package com.brivovex.mobile.android.gameday.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    /**
     * Three titles give three tabs, in page order; the tests index tabs by these positions.
     */
    private static final String[] TITLES = {"Batting", "Pitching", "Fielding"};

    private ViewPager pager;
    private SlidingTabLayout tabs;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        pager = new ViewPager(context);
        // A minimal adapter: the pages are empty views, and only the count and titles matter to
        // the tabs. Since instantiateItem returns the view itself, identity is enough for
        // isViewFromObject.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The tabs are not bound to the pager here, so a test can set options such as even
        // distribution or a listener before calling setViewPager.
        tabs = new SlidingTabLayout(context);
    }

    /**
     * The tab strip is the layout's first child, and its children are the tabs at their page
     * positions.
     */
    private LinearLayout strip() {
        return (LinearLayout) tabs.getChildAt(0);
    }

    private TextView tab(int position) {
        return (TextView) strip().getChildAt(position);
    }

    @Test
    public void makesOneTabPerPageTitledWithThePageTitle() {
        tabs.setViewPager(pager);

        assertEquals(3, strip().getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], tab(i).getText().toString());
        }
        assertTrue(tab(0).isSelected());
    }

    @Test
    public void tappingATabShowsItsPageAndMarksIt() {
        final List<Integer> selected = new ArrayList<Integer>();
        // The listener is given to the tabs, not the pager, so the test checks that the tabs pass
        // the pager's selection events on.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        tabs.setViewPager(pager);

        tab(2).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(2).isSelected());
        assertFalse(tab(0).isSelected());
        // Only the last event is checked, because a selection may report more than one event.
        assertEquals(2, (int) selected.get(selected.size() - 1));
    }

    @Test
    public void evenlyDistributedTabsShareTheWidth() {
        // Set before setViewPager, since the tabs' layout params are made when the tabs are built.
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab(1).getLayoutParams();
        // A width of 0 with weight 1 gives each of the three tabs a third of the strip.
        assertEquals(0, params.width);
        assertEquals(1f, params.weight, 0f);
    }

    @Test
    public void aPagerWithoutAdapterGivesNoTabs() {
        // A pager with no adapter must give an empty strip, not an error.
        ViewPager empty = new ViewPager(RuntimeEnvironment.getApplication());

        tabs.setViewPager(empty);

        assertEquals(0, strip().getChildCount());
    }
}
