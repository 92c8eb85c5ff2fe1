package com.calravo.mhvp.core;

/**
 * A pager adapter that hands the outer scroller on to the pages it creates.
 */
public interface OuterPagerAdapter {

    void setOuterScroller(OuterScroller outerScroller);
}
