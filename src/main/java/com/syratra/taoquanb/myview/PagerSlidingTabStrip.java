/*
 * Ties the tab strip to a ViewPager. setViewPager builds tabs from the adapter's page titles and
 * registers one page listener. Page scrolling slides the indicator through indicatorPosition and
 * indicatorOffset, and page selection calls select with notify. A tab click only moves the pager,
 * so its selection reaches doChosePosition through onPageSelected, once.
 */
package com.syratra.taoquanb.myview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件介绍 :与ViewPager联动的标签栏,标签取自页面标题;点击切页,翻页移动选中和指示条
 */
public class PagerSlidingTabStrip extends HorizontalSlidingTabStrip {
    private ViewPager pager;
    /**
     * A single listener instance, so it can be removed from the old pager when another is set.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicatorPosition = position;
            indicatorOffset = positionOffset;
            scrollToIndicator();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 首次选中的位置,setViewPager时生效
     */
    public void setCurrentPo(int position) {
        // Sets the field without redrawing; setViewPager then moves the pager to it.
        selected = position;
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null page title into the text "null".
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        setNotifyDataSetChanged(titles);
        // Moving the pager reports the selection through onPageSelected.
        if (pager.getCurrentItem() != selected) {
            pager.setCurrentItem(selected, false);
        } else {
            // No page change happens here, so select is called directly to report the position.
            select(selected, true);
        }
    }

    @Override
    protected void onTabClick(int position) {
        // Smooth-scrolls the pager; needs setViewPager first, as pager is null until then.
        pager.setCurrentItem(position);
    }
}
