package com.calravo.mhvp.core;

/**
 * A page (fragment) holding an inner scroller.
 */
public interface InnerScrollerContainer {

    InnerScroller getInnerScroller();

    void setOuterScroller(OuterScroller outerScroller, int index);
}
