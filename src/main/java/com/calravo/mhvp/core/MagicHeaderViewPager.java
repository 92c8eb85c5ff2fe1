package com.calravo.mhvp.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calravo.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;

/**
 * A ViewPager of pages under a header (the header views, then the tabs area). The shown page's
 * list moves the header up with it until only the tabs area is left, pinned at the top.
 * The header lies over the pages, whose lists keep its height free at their top; touches the
 * header's children do not take fall through to the page below.
 */
public abstract class MagicHeaderViewPager extends FrameLayout implements OuterScroller {
    private final ViewPager mViewPager;
    private final LinearLayout mHeader;
    private final SparseArray<InnerScroller> mInnerScrollers = new SparseArray<>();
    private final SparseIntArray mScrolls = new SparseIntArray();
    private ViewGroup mTabsArea;
    private PagerSlidingTabStrip mTabStrip;

    public MagicHeaderViewPager(Context context) {
        super(context);
        mViewPager = new ViewPager(context);
        // FragmentPagerAdapter adds its pages to the pager by id
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initTabsArea(mHeader);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                placeHeader();
            }
        });
        // a new header height: refit every page's top room, then place the header again
        mHeader.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (b - t == oldB - oldT) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mInnerScrollers.size(); i++) {
                            mInnerScrollers.valueAt(i).register2Outer(MagicHeaderViewPager.this, mInnerScrollers.keyAt(i));
                        }
                        placeHeader();
                    }
                });
            }
        });
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        // the header keeps its whole height, taller than this view or not: it scrolls away above the tabs
        if (child == mHeader) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    /** Builds the tabs area into the header, then calls setTabsArea and setPagerSlidingTabStrip. */
    protected abstract void initTabsArea(LinearLayout linearLayout);

    public void setTabsArea(ViewGroup tabsArea) {
        mTabsArea = tabsArea;
    }

    public void setPagerSlidingTabStrip(PagerSlidingTabStrip tabStrip) {
        mTabStrip = tabStrip;
    }

    /** Adds a header view above the tabs area. */
    public void addHeaderView(View view) {
        mHeader.addView(view, mHeader.indexOfChild(mTabsArea));
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        // before setAdapter: the pager may create its pages at once
        if (adapter instanceof OuterPagerAdapter) {
            ((OuterPagerAdapter) adapter).setOuterScroller(this);
        }
        mViewPager.setAdapter(adapter);
        if (mTabStrip != null) {
            mTabStrip.setViewPager(mViewPager);
        }
    }

    public void setTabOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void registerInnerScroller(int index, InnerScroller innerScroller) {
        mInnerScrollers.put(index, innerScroller);
    }

    @Override
    public void onInnerScroll(int index, int scrollY) {
        mScrolls.put(index, scrollY);
        if (index == mViewPager.getCurrentItem()) {
            placeHeader();
        }
    }

    @Override
    public int getHeaderHeight() {
        return mHeader.getHeight();
    }

    @Override
    public int getTabsHeight() {
        return mTabsArea == null ? 0 : mTabsArea.getHeight();
    }

    /** Moves the header by the shown page's scroll, at most up to the tabs area. */
    private void placeHeader() {
        int scrollY = mScrolls.get(mViewPager.getCurrentItem());
        mHeader.setTranslationY(-Math.min(scrollY, getHeaderHeight() - getTabsHeight()));
    }
}
