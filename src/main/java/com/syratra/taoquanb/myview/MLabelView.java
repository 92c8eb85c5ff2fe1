/*
 * A flow layout: children go left to right with their margins and wrap to a new row when the next
 * one would pass the right padding. onMeasure and onLayout both go through arrange, which returns
 * the height in the measure pass and places the children in the layout pass, so the two always
 * agree.
 */
package com.syratra.taoquanb.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 文件介绍 :标签云布局;子View从左到右排列(含外边距),放不下时换行
 */
public class MLabelView extends ViewGroup {

    public MLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are counted by measureChildWithMargins; the used width of 0 lets each child take
        // up to the full width.
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is the spec size as given; height is the arranged content height, which
        // resolveSize limits to an EXACTLY or AT_MOST parent spec.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the width onMeasure was given, so rows break at the same children as in the
        // measure pass.
        arrange(r - l, true);
    }

    // Places the children in rows within width (laying them out when layout is true); returns the height used.
    private int arrange(int width, boolean layout) {
        int left = getPaddingLeft(), right = width - getPaddingRight();
        int x = left, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            // The x > left test keeps a child wider than the row on a row of its own instead of
            // wrapping forever. Example: right 300, x at 250 and a child 100 wide: it wraps; the
            // same child at x = left stays and overflows.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        // The last row's bottom plus bottom padding; with no visible children this is just top
        // plus bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // arrange casts every child's params to MarginLayoutParams, so any other kind is converted
        // by the overrides below.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
