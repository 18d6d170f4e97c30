package com.brivovex.mobile.android.uicomponents.calendarpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivovex.mobile.android.uicomponents.R;
import com.brivovex.mobile.android.uicomponents.navigation.PagerTitledPrevNextNavigationView;

/**
 * A month calendar that pages: the month's title between previous and next arrows, the
 * pager of months ({@link CalendarPagerAdapter}), and below it a padding view whose height
 * the host may set to keep room for its own controls.
 */
public class CalendarPagerView extends LinearLayout {

    private final PagerTitledPrevNextNavigationView navigationView;
    private final DynamicHeightViewPager calendarPager;
    private final View padding;
    private CalendarPagerAdapter adapter;

    public CalendarPagerView(Context context) {
        this(context, null);
    }

    public CalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_calendar_pager, this);
        navigationView = (PagerTitledPrevNextNavigationView) findViewById(R.id.calendar_pager_navigation);
        calendarPager = (DynamicHeightViewPager) findViewById(R.id.calendar_pager_pager);
        padding = findViewById(R.id.calendar_pager_padding);
        // The arrows start disabled, overriding the navigation view's default; the host turns them
        // on with setEnabledArrows.
        navigationView.setEnabledArrows(false);
        // Attached before any adapter exists, so the title starts blank and both arrows stay off.
        navigationView.setViewPager(calendarPager);
    }

    public PagerTitledPrevNextNavigationView getNavigationView() {
        return navigationView;
    }

    public ViewPager getCalendarPager() {
        return calendarPager;
    }

    public View getPadding() {
        return padding;
    }

    public void setCalendarPagerAdapter(CalendarPagerAdapter adapter) {
        this.adapter = adapter;
        calendarPager.setAdapter(adapter);
        // Re-attaching is needed because the navigation view observes only the adapter the pager
        // had when setViewPager was called. Without it, the title and arrows would not follow this
        // adapter.
        navigationView.setViewPager(calendarPager);
    }

    /**
     * Shows the page of the month, or of the month nearest to it.
     *
     * @param year  the year
     * @param month the month, from 1 (January)
     */
    public void setMonth(int year, int month) {
        // A call made before an adapter is set is dropped, not remembered.
        if (adapter == null) {
            return;
        }
        int position = adapter.getPosition(year, month);
        // A negative position leaves the current page as it is.
        if (position >= 0) {
            calendarPager.setCurrentItem(position, false);
        }
    }

    public void setEnabledArrows(boolean enabled) {
        navigationView.setEnabledArrows(enabled);
    }
}
