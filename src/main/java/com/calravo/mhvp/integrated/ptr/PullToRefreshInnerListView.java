package com.calravo.mhvp.integrated.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.calravo.mhvp.core.InnerListView;
import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;

/**
 * Pull to refresh around an InnerListView; the list's getReceiveView() is this wrapper.
 */
public class PullToRefreshInnerListView extends PullToRefreshBase<InnerListView> {

    public PullToRefreshInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InnerListView createRefreshableView(Context context) {
        return new InnerListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        InnerListView listView = getRefreshableView();
        return listView.getChildCount() == 0
                || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    /** Scales the refreshing header's height (and the pull it takes) and its text. */
    public void setScaleRefreshing(float scale) {
        mRefreshHeight = Math.round(mRefreshHeight * scale);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeader.getTextSize() * scale);
    }
}
