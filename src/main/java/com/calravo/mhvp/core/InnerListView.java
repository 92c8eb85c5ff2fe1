package com.calravo.mhvp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;

/**
 * A ListView page under the outer header. A transparent top spacer as tall as the header lets the
 * first row start below it; a footer holds the custom empty view and a filler that lets a short
 * list still scroll the header up to the pinned tabs. Each scroll is reported to the outer view.
 */
public class InnerListView extends ListView implements InnerScroller {
    private OuterScroller mOuterScroller;
    private int mIndex;
    private final View mSpacer;
    private final LinearLayout mFooter;
    private final View mFiller;
    private View mEmptyView;
    private int mEmptyHeight = LayoutParams.MATCH_PARENT;
    private int mEmptyOffset;

    public InnerListView(Context context) {
        this(context, null);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacer = new View(context);
        mSpacer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mSpacer, null, false);
        mFooter = new LinearLayout(context);
        mFooter.setOrientation(LinearLayout.VERTICAL);
        mFiller = new View(context);
        mFooter.addView(mFiller, LayoutParams.MATCH_PARENT, 0);
        addFooterView(mFooter, null, false);
    }

    @Override
    public void register2Outer(OuterScroller outerScroller, int index) {
        mOuterScroller = outerScroller;
        mIndex = index;
        if (outerScroller == null) {
            return;
        }
        outerScroller.registerInnerScroller(index, this);
        resize(mSpacer, outerScroller.getHeaderHeight());
    }

    @Override
    public View getReceiveView() {
        return getParent() instanceof PullToRefreshBase ? (View) getParent() : this;
    }

    /** Shown in place of the rows while the adapter is empty. */
    public void setCustomEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mFooter.addView(emptyView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Empty view height in px (MATCH_PARENT: the room below the header), plus offset. */
    public void setCustomEmptyViewHeight(int height, int offset) {
        mEmptyHeight = height;
        mEmptyOffset = offset;
        requestLayout();
    }

    /** Colour of the filler below a short list. */
    public void setContentAutoCompletionColor(int color) {
        mFiller.setBackgroundColor(color);
    }

    /** Called by the list on every scroll and layout. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOuterScroller == null || getChildCount() == 0) {
            return;
        }
        int scrollY = getFirstVisiblePosition() == 0 ? -getChildAt(0).getTop() : mSpacer.getLayoutParams().height;
        // a pull-to-refresh wrapper moves the list down: the header goes down with it
        mOuterScroller.onInnerScroll(mIndex, scrollY - getTop());
        fitFooter();
    }

    /** Sizes the empty view and the filler so the content can scroll the header up to the tabs. */
    private void fitFooter() {
        int count = getCount();
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        boolean empty = count <= 2; // only the spacer and the footer
        // the page height, also while a pull moves the list down
        int room = getBottom() - mOuterScroller.getTabsHeight();
        int emptyHeight = 0;
        if (mEmptyView != null && empty) {
            int height = mEmptyHeight == LayoutParams.MATCH_PARENT ? getBottom() - mOuterScroller.getHeaderHeight() : mEmptyHeight;
            emptyHeight = Math.max(0, height + mEmptyOffset);
        }
        int fill = mFiller.getLayoutParams().height;
        if (empty) {
            fill = Math.max(0, room - emptyHeight);
        } else if (first <= 1 && last == count - 1) {
            // the rows' height is known while the first row and the footer are laid out
            int rows = getChildAt(last - first).getTop() - getChildAt(1 - first).getTop();
            fill = Math.max(0, room - rows);
        }
        final int emptyH = emptyHeight;
        final int fillH = fill;
        if (fillH != mFiller.getLayoutParams().height
                || mEmptyView != null && emptyH != mEmptyView.getLayoutParams().height) {
            // not while the list lays itself out
            post(new Runnable() {
                @Override
                public void run() {
                    resize(mFiller, fillH);
                    if (mEmptyView != null) {
                        resize(mEmptyView, emptyH);
                    }
                }
            });
        }
    }

    private static void resize(View view, int height) {
        if (view.getLayoutParams().height != height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }
}
