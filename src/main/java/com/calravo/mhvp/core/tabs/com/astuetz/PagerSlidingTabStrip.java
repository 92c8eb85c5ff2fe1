package com.calravo.mhvp.core.tabs.com.astuetz;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header pager's tab strip (magic_layout_tabs); it behaves as the app's pager strip.
 */
public class PagerSlidingTabStrip extends com.syratra.taoquanb.myview.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
