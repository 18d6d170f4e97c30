/*
 * Tests PagerTitledPrevNextNavigationView attached to a ViewPager. Its arrows move the pager, its
 * title shows the current page's title, and each arrow is enabled only while a page lies on its
 * side. The adapter reads titles from a mutable list, so a test can change a title and then notify
 * the adapter.
 */
package com.brivovex.mobile.android.uicomponents.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagerTitledPrevNextNavigationViewTest {

    /**
     * The adapter reads this list live, so changing an entry and calling notifyDataSetChanged
     * changes that page's title.
     */
    private final List<String> titles = new ArrayList<>(Arrays.asList("April", "May", "June"));
    private ViewPager pager;
    private PagerTitledPrevNextNavigationView navigation;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        navigation = new PagerTitledPrevNextNavigationView(context);
        // Binds the arrows and title to this pager, which starts on page 0.
        navigation.setViewPager(pager);
    }

    private String title() {
        return ((TextView) navigation.findViewById(R.id.navigation_title)).getText().toString();
    }

    @Test
    public void theArrowsPageThePagerAndTheTitleFollows() {
        navigation.findViewById(R.id.navigation_next).performClick();
        // Two steps from page 0 reach page 2, the last page.
        navigation.findViewById(R.id.navigation_next).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertEquals("June", title());

        navigation.findViewById(R.id.navigation_previous).performClick();
        assertEquals("May", title());
    }

    @Test
    public void anArrowIsEnabledOnlyWhileThereIsAPageOnItsSide() {
        View previous = navigation.findViewById(R.id.navigation_previous);
        View next = navigation.findViewById(R.id.navigation_next);
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        // Moving the pager directly, not through an arrow, also updates both arrows.
        pager.setCurrentItem(2);
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());

        // Turning the arrows off disables previous even though page 2 has a page before it.
        navigation.setEnabledArrows(false);
        assertFalse(previous.isEnabled());
    }

    @Test
    public void aChangeOfThePagesChangesTheTitle() {
        titles.set(0, "March");
        // notifyDataSetChanged makes the view read the title again.
        pager.getAdapter().notifyDataSetChanged();

        assertEquals("March", title());
    }
}
