package com.brivovex.mobile.android.uicomponents.calendarpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that, unless its height is fixed, is as tall as its tallest page, so that
 * it does not jump when pages of different heights (months of five or six weeks) are paged.
 */
public class DynamicHeightViewPager extends ViewPager {

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A height fixed by the parent is used as it is. Otherwise the height is worked out from
        // the pages, capped by any AT_MOST bound.
        if (heightMode != MeasureSpec.EXACTLY) {
            // lets the pager add the pages it shows before they are measured
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Pages get exactly the pager's width less its side padding. The max keeps the size
            // from going negative when the padding is wider than the pager.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
            // pages are measured as the pager is: within its bound if it has one
            int childHeightSpec = heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Only the pages currently added to the pager count. For example, pages of 300 and 360
            // with 8 padding top and bottom give 376.
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // The last pass gets an exact height, so the pages are laid out at the measured
            // height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
