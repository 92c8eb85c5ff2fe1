package com.calravo.mhvp.core;

import android.view.View;

/**
 * A page's scrolling view that the outer header follows.
 */
public interface InnerScroller {

    /** Registers with the outer view under the page index and keeps the header's height free at the top. */
    void register2Outer(OuterScroller outerScroller, int index);

    /** The view that takes the touches: the pull-to-refresh wrapper when there is one, else the view itself. */
    View getReceiveView();
}
