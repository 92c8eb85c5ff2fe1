/*
 * Base fragment for pages that sit inside an outer scroller. It stores the OuterScroller and index
 * it is given and registers its own inner scroller with them. It also offers an empty refresh
 * callback and helpers that show or hide the shared loading dialog for the host activity.
 */
package com.syratra.taoquanb.abase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calravo.mhvp.core.InnerScrollerContainer;
import com.calravo.mhvp.core.OuterScroller;
import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.syratra.taoquanb.util.DialogUtil;

public abstract class AbsDemoFragment extends Fragment implements InnerScrollerContainer, PullToRefreshBase.OnRefreshListener {

    /**
     * Set only through setOuterScroller and null until that is first called.
     */
    protected OuterScroller mOuterScroller;
    protected int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {}


    @Override
    public void setOuterScroller(OuterScroller scroller, int index) {
        // Identity and index check: the same scroller and index again skip re-registration, but a
        // different scroller object always re-registers.
        if (scroller == mOuterScroller && mIndex == index) {
            return;
        }

        this.mOuterScroller = scroller;
        this.mIndex = index;
        // getInnerScroller comes from the subclass and may be null, for example before its view
        // exists; then only the fields are stored and nothing is registered here.
        if (getInnerScroller() != null) {
            getInnerScroller().register2Outer(mOuterScroller, mIndex);
        }

    }

    public void dialogShow() {
        // getInstance is called only for its effect; showDialog and dismissDialog are static and
        // receive the activity, which getActivity returns as null when the fragment is detached.
        DialogUtil.getInstance();
        DialogUtil.showDialog(getActivity());
    }

    public void dialogDismiss() {
        DialogUtil.getInstance();
        DialogUtil.dismissDialog(getActivity());
    }
}
