/*
 * Draws a divider drawable, taken from the theme's listDivider attribute, after each item of a
 * RecyclerView laid out as a vertical or horizontal list. RecyclerView first calls getItemOffsets
 * for each item to reserve room below it or to its right. It then calls onDrawOver, which picks
 * drawVertical or drawHorizontal from the orientation and paints the divider over the items. The
 * tint, the extra padding, the first/last hide flags and the DecorationChecker are read on every
 * pass, so a setter change shows on the next layout or redraw.
 */
package com.brivovex.mobile.android.gameday.views.itemdecorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link android.support.v7.widget.RecyclerView.ItemDecoration} that adds a divider between items.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable divider;
    private int orientation;
    /**
     * -1 means no tint is applied. Because -1 is also the int value of opaque white (0xFFFFFFFF),
     * that color cannot be used as a tint.
     */
    private int color = -1;
    /**
     * Extra insets in pixels. In vertical lists, left and right shorten the divider, top shifts it
     * down and bottom shortens it. In horizontal lists, left shifts it right and the others
     * shorten it.
     */
    private int additionalLeftPadding;
    private int additionalTopPadding;
    private int additionalRightPadding;
    private int additionalBottomPadding;
    /**
     * These flags only affect drawing; getItemOffsets still reserves the gap for the first and
     * last items.
     */
    private boolean hideFirstDivider;
    private boolean hideLastDivider;

    /**
     * Lets callers skip single items: returning false gives that view holder no offset and, in
     * vertical lists, no drawn divider.
     */
    public interface DecorationChecker {
        boolean shouldDecorateViewHolder(RecyclerView.ViewHolder viewHolder);
    }

    private DecorationChecker decorationChecker;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, -1);
    }

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation, int dividerColor) {
        // Resolves the divider from the context's theme. The TypedArray is recycled right after
        // reading because it is pooled and must not be used once returned.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        color = dividerColor;
        // Goes through setOrientation so an unsupported value throws during construction.
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerColor, boolean hideFirstDivider, boolean hideLastDivider) {
        this(context, orientation, dividerColor);
        this.hideFirstDivider = hideFirstDivider;
        this.hideLastDivider = hideLastDivider;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop() + additionalTopPadding;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - additionalBottomPadding;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Adapter position 0 is the first item and getItemCount() - 1 the last. A view in
            // neither slot, or any view whose matching flag is off, gets a divider.
            if ((!hideFirstDivider || parent.getChildAdapterPosition(child) != 0)
                    && (!hideLastDivider || parent.getChildAdapterPosition(child) != state.getItemCount() - 1)) {
                if (parent.getChildAt(i).getVisibility() != View.GONE) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts just past the child's right edge and margin. Adding 0.5
                    // before truncating rounds the translation (3.6 becomes 4), so the divider
                    // moves with items during animations.
                    final int left = child.getRight() + params.rightMargin + additionalLeftPadding + (int) (child.getTranslationX() + 0.5f);
                    final int right = left + divider.getIntrinsicHeight() - additionalRightPadding;
                    divider.setBounds(left, top, right, bottom);
                    // Mode SRC replaces the drawable's pixels with the color; the filter is set
                    // again on every draw.
                    if (color != -1) {
                        divider.setColorFilter(color, PorterDuff.Mode.SRC);
                    }
                    divider.draw(c);
                }
            }
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + additionalLeftPadding;
        final int right = parent.getWidth() - parent.getPaddingRight() - additionalRightPadding;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);

            if (decorationChecker == null || decorationChecker.shouldDecorateViewHolder(parent.getChildViewHolder(child))) {
                if ((!hideFirstDivider || position != 0)
                        && (!hideLastDivider || position != state.getItemCount() - 1)) {
                    if (parent.getChildAt(i).getVisibility() != View.GONE) {
                        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // Example: child bottom 200, bottom margin 8, no extra padding,
                        // translationY 0 and a 2px divider give top 208 and bottom 210.
                        final int top = child.getBottom() + params.bottomMargin + additionalTopPadding + (int) (child.getTranslationY() + 0.5f);
                        final int bottom = top + divider.getIntrinsicHeight() - additionalBottomPadding;
                        divider.setBounds(left, top, right, bottom);
                        if (color != -1) {
                            divider.setColorFilter(color, PorterDuff.Mode.SRC);
                        }
                        divider.draw(c);
                    }
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super sets outRect to all zeros, so items that are skipped or have no position keep no
        // gap.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // NO_POSITION means the view has no current adapter position, so no offset is reserved for
        // it.
        if (position != RecyclerView.NO_POSITION) {
            if (decorationChecker == null || decorationChecker.shouldDecorateViewHolder(parent.getChildViewHolder(view))) {
                if (orientation == VERTICAL_LIST) {
                    // Only the bottom side (vertical) or the right side (horizontal) is set, so
                    // the gap always follows its item.
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Skips drawing when no child is attached or the adapter reports no items.
        if (parent.getChildCount() > 0 && state.getItemCount() > 0) {
            if (orientation == VERTICAL_LIST) {
                drawVertical(c, parent, state);
            } else {
                drawHorizontal(c, parent, state);
            }
        }
    }

    public void setHideFirstDivider(boolean hideFirstDivider) {
        this.hideFirstDivider = hideFirstDivider;
    }

    public void setHideLastDivider(boolean hideLastDivider) {
        this.hideLastDivider = hideLastDivider;
    }

    public void setDecorationChecker(DecorationChecker decorationChecker) {
        this.decorationChecker = decorationChecker;
    }

    public void setAdditionalPadding(int left, int top, int right, int bottom) {
        this.additionalLeftPadding = left;
        this.additionalTopPadding = top;
        this.additionalRightPadding = right;
        this.additionalBottomPadding = bottom;
    }

    public void setOrientation(int orientation) {
        // Only LinearLayoutManager's two orientation values are accepted.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
