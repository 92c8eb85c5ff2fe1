package com.calravo.mhvp.core;

/**
 * What the outer view with the header offers its pages' scrolling views.
 */
public interface OuterScroller {

    /** Keeps the page's scroller under its page index, to refit it when the header changes. */
    void registerInnerScroller(int index, InnerScroller innerScroller);

    /** A page's content moved: scrollY is how far it is scrolled up from its top (negative while pulled down). */
    void onInnerScroll(int index, int scrollY);

    /** Height of the header views plus the tabs area. */
    int getHeaderHeight();

    /** Height of the tabs area, the part that stays pinned at the top. */
    int getTabsHeight();
}
