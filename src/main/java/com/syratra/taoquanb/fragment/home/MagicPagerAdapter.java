/*
 * Supplies the home pager's tabs: page 0 is the all-categories tab, using cid -1, followed by one
 * page per category in list order. Titles are built once in the constructor, so the page count is
 * one more than the number of categories passed in. Every page created by instantiateItem is
 * linked to the outer scroller, provided one has been set.
 */
package com.syratra.taoquanb.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.calravo.mhvp.core.InnerScrollerContainer;
import com.calravo.mhvp.core.OuterPagerAdapter;
import com.calravo.mhvp.core.OuterScroller;
import com.syratra.taoquanb.vo.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MagicPagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {
    protected List<String> mTitles = new ArrayList<String>();
    private OuterScroller mOuterScroller;
    private List<CategoryBean.DataBean.AllListBean> allCateBeans;

    public MagicPagerAdapter(FragmentManager fm,List<CategoryBean.DataBean.AllListBean> allCateBeans) {
        super(fm);
        this.allCateBeans=allCateBeans;
        // The category list is read only here and in getMixedFragment, so changes to it after
        // construction do not alter the titles or the count.
        mTitles.clear();
        mTitles.add("全部");
        for (CategoryBean.DataBean.AllListBean bean:allCateBeans) {
            mTitles.add(bean.getName());
        }
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        mOuterScroller = outerScroller;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment returned for each position must implement InnerScrollerContainer, or this
        // cast throws.
        InnerScrollerContainer container2 = (InnerScrollerContainer) super.instantiateItem(container, position);
        if (mOuterScroller != null) {
            container2.setOuterScroller(mOuterScroller, position);
        }
        return container2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return getMixedFragment(position);
    }

    /**
     * Positions after 0 shift down by one into the category list. For example, position 3 uses the
     * third category's cid and name.
     */
    private Fragment getMixedFragment(int position) {
        if(position==0){
            return MagicPullToRefreshListFragment.newInstance(-1,"全部");
        }else {
            return MagicPullToRefreshListFragment.newInstance(allCateBeans.get(position - 1).getCid(),allCateBeans.get(position - 1).getName());
        }
    }

}
