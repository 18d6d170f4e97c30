/*
 * Keeps a title and two arrows in step with a ViewPager. Page selection and adapter changes both
 * call update, which reads the current item and the adapter's count. Call setViewPager again after
 * the pager gets a new adapter, because only the adapter present at that call is observed.
 */
package com.brivovex.mobile.android.uicomponents.navigation;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;

/**
 * The title of a ViewPager's current page between a previous and a next arrow. The arrows
 * page the ViewPager; each is enabled while there is a page on its side and the arrows are
 * enabled ({@link #setEnabledArrows(boolean)}).
 */
public class PagerTitledPrevNextNavigationView extends LinearLayout {

    private final View previous;
    private final View next;
    private final TextView title;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    /**
     * When false, both arrows stay disabled on every page, but the title still follows the pager.
     */
    private boolean arrowsEnabled = true;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            update();
        }
    };

    /**
     * Runs on notifyDataSetChanged of the observed adapter, since the count and the titles may
     * change then.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public PagerTitledPrevNextNavigationView(Context context) {
        this(context, null);
    }

    public PagerTitledPrevNextNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_pager_titled_prev_next_navigation, this);
        previous = findViewById(R.id.navigation_previous);
        next = findViewById(R.id.navigation_next);
        title = (TextView) findViewById(R.id.navigation_title);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null && viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on only while a later page exists: with 3 pages it goes from 1 to 2 but
                // stops at 2.
                if (viewPager != null && viewPager.getAdapter() != null
                        && viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
        // With no pager yet the count is 0, so the title starts empty and both arrows start
        // disabled.
        update();
    }

    /**
     * Follows the pages of the ViewPager, and of the adapter it has at this call.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching first means events from the old pager or adapter stop reaching this view.
        // Passing the same pager again does not add its listener twice.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            observedAdapter = viewPager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
        }
        update();
    }

    public void setEnabledArrows(boolean enabled) {
        arrowsEnabled = enabled;
        update();
    }

    private void update() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        int current = viewPager != null ? viewPager.getCurrentItem() : 0;
        // current < count also means the adapter is non-null here, because the count is 0 without
        // one.
        title.setText(current < count ? adapter.getPageTitle(current) : null);
        previous.setEnabled(arrowsEnabled && current > 0);
        // With count 5 and current 4, next is disabled; with count 0, count - 1 is -1, so next is
        // disabled too.
        next.setEnabled(arrowsEnabled && current < count - 1);
    }
}
