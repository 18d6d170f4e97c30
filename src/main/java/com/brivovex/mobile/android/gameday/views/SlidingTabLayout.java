/*
 * Keeps a scrollable row of tab titles in step with a ViewPager. setViewPager builds one TextView
 * per adapter page inside the inner TabStrip and registers an internal listener on the pager. As
 * the pager scrolls, that listener passes the page position and fractional offset to TabStrip,
 * which redraws the underline between two tabs, and scrolls this view so the current tab stays
 * near the left edge. setDistributeEvenly must be called before setViewPager, because it is read
 * only while the tabs are built. Pager events go on to the optional outside listener after the
 * tabs have reacted.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a {@link ViewPager}, that scrolls with the pager and underlines the selected
 * page's tab. Tapping a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the color of the line under each tab.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Sizes in dp are multiplied by the display density where they are used. For example, 24 dp at
     * density 2.0 gives a title offset of 48 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_THICKNESS_DIPS = 3;
    /**
     * Underline color used when no TabColorizer is set.
     */
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    /**
     * Pixels of the tab before the selected one that stay visible at the left edge after
     * scrolling.
     */
    private final int titleOffset;
    private final TabStrip tabStrip;
    /**
     * Read only in populateTabStrip, so a change takes effect at the next setViewPager call.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * Outside listener; the pager only calls the internal listener, which forwards each event
     * here.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport makes the strip at least as wide as this view, so evenly weighted
        // tabs spread over the full width.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the color of the line under each tab.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Makes the tabs share the layout's width evenly instead of taking their titles' widths.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Sets the listener told of the pager's page changes, after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * Makes one tab per page of the pager, titled with the pages' titles, and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a second call does not add to them.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // The internal listener drives both the underline and the scrolling.
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter no tabs are made, and a later adapter needs another setViewPager call
        // to get tabs.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createDefaultTabView(getContext());
            if (distributeEvenly) {
                // Zero width with weight 1 gives each tab an equal share of the strip's width.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            tabView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when clicked, so the tab switches whichever pager is set at
                    // that moment.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // Puts the underline under the current page right away, before any scroll event.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Scrolls to the current tab when attached, with no partial offset.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        // An index outside the tabs, including any index while there are no tabs, does nothing.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        // Example: third tab left at 300 px, offset 50 and titleOffset 48 give scrollX 302. For
        // the first tab at rest the offset is skipped, so the row starts at 0.
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            // keep a bit of the previous tab in view
            targetScrollX -= titleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state reported by the pager; onPageSelected uses it to tell a settled selection
         * from one made during a drag or settle.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guarded because the pager may report a position with no matching tab, for example
            // before the tabs are built.
            if (position >= 0 && position < tabStrip.getChildCount()) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                View selectedTitle = tabStrip.getChildAt(position);
                // The row scrolls by the same fraction of the current tab's width as the pager has
                // moved. For example, offset 0.5 on a 200 px tab adds 100 px.
                int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
                scrollToTab(position, extraOffset);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the underline
            // and the scroll, so only a selection made while idle updates them here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Only the new page's tab is marked selected, so a title's look can depend on its
            // selected state.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The tabs, with the selection line drawn under them; while the pager scrolls, the line slides (and its
     * color blends) from one tab to the next.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private TabColorizer customTabColorizer;
        /**
         * Tab the underline starts from, and the fraction from 0 to 1 of the way to the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; turning drawing on lets the underline appear.
            setWillNotDraw(false);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private int getIndicatorColor(int position) {
            return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            // Nothing is drawn before there are tabs, or when the position is past the last tab.
            if (childCount == 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = getIndicatorColor(selectedPosition);

            // Between pages each end of the line is interpolated. For example, with offset 0.25
            // and tab lefts 0 and 200, left = 0.25×200 + 0.75×0 = 50.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Colors are blended only when the two tabs differ, with the next tab's color
                    // weighted by the offset.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            int height = getHeight();
            // The line fills the bottom indicatorThickness pixels of the strip.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        private static int blendColors(int color1, int color2, float ratio) {
            // Mixes each channel separately, and Color.rgb makes the result opaque. For example,
            // red values 200 and 100 with ratio 0.25 give 0.25×200 + 0.75×100 = 125.
            float inverseRatio = 1f - ratio;
            float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
            float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
            float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
