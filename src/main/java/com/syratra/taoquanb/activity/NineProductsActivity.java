/*
 * Shows the 9.9 product section as swipeable category tabs. onCreate reads the starting title and
 * tab index from the intent, then asks the server for the category list while a progress dialog
 * shows; only a non-empty answer builds the pages. Each page is a NineListFragment, with an extra
 * leading "全部" page, and MyPagerAdapter serves them to the ViewPager that the tab strip follows.
 * The currentItem field is shared: the intent seeds it, tab choices update it, and the layout and
 * scroll-to-top buttons act on the page it points at.
 */
package com.syratra.taoquanb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.fragment.nine.NineListFragment;
import com.syratra.taoquanb.myhelper.AppInfoHelper;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.myview.PagerSlidingTabStrip;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 9块9----activity
 */

public class NineProductsActivity extends BaseActivity {
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.vPager)
    ViewPager vPager;
    @BindView(R.id.imgbtn_layout)
    ImageButton imgbtnLayout;
    @BindView(R.id.imgbtn_top)
    ImageButton imgbtnTop;
    @BindView(R.id.ll_layer)
    LinearLayout llLayer;

    private String[] TITLES;
    private String title;
    /**
     * Index of the page the buttons act on. It starts from the "currentItem" extra (default 0) and
     * then follows each tab choice.
     */
    private int currentItem = 0;
    private int positionItem = 0;

    /**
     * Categories from the server, in server order. Entry i backs tab i + 1, since tab 0 is the
     * added "全部" page.
     */
    private List<CategoryBean.DataBean.AllListBean> allCateBeans;
    /**
     * Tab titles, one per page. Its size is the page count MyPagerAdapter reports.
     */
    private List<String> cateNames;
    private List<Fragment> fragments = null;
    private CategoryBean cateBean;

    private NineListFragment listFragment;

    private MyPagerAdapter adapter;

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit runs first because it creates the lists that the response callback and the click
        // listeners use.
        mInit();
        mLoadCate();
        mListener();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (!SomeUtil.isStrNull(title)) {
            mTvTitle.setText(title);
        }
    }

    private void mInit() {
        title = getIntent().getStringExtra("title");
        currentItem = getIntent().getIntExtra("currentItem", 0);
        allCateBeans = new ArrayList<>();
        cateNames = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    private void mLoadCate() {
        dialogShow();
        HttpActionImpl.getInstance().get_Action(this, URLAPI.API_getCategoryList, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                cateBean = (CategoryBean) JsonUtil.getInstance()
                        .jsonObj(result, CategoryBean.class);
                // A missing data object is treated like an empty list. Both cases show the
                // no-category message and build no pages.
                List<CategoryBean.DataBean.AllListBean> beanList = cateBean.getData() == null ? null : cateBean.getData().getAllList();
                if (beanList == null || beanList.size() == 0) {
                    displayMessage("暂无分类数据");
                } else {
                    // Both lists are cleared before refilling. This keeps titles and categories
                    // aligned, with exactly one leading title.
                    allCateBeans.clear();
                    cateNames.clear();
                    allCateBeans.addAll(beanList);
                    cateNames.add("全部");
                    for (CategoryBean.DataBean.AllListBean bean : allCateBeans) {
                        cateNames.add(bean.getName());
                    }
                    setFragments();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * Builds one fragment per tab title. Index 0 gets -1 and every other index gets the cid of
     * allCateBeans.get(i - 1). For categories [A, B], the titles are [全部, A, B] and the fragments
     * are created with -1, A's cid and B's cid.
     */
    private void setFragments() {
        for (int i = 0; i < cateNames.size(); i++) {
            if (i == 0) {
                listFragment = NineListFragment.newInstance(-1);
            } else {
                listFragment = NineListFragment.newInstance(allCateBeans.get(i - 1).getCid());
            }
            fragments.add(listFragment);
        }
        initPager();
    }

    public void initPager() {
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        vPager.setAdapter(adapter);
        // Converts 4 dp to pixels for the gap between pages. On a screen with density 3.0 this
        // gives 12, and the cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        vPager.setPageMargin(pageMargin);
        vPager.setCurrentItem(currentItem);
        tabs.setPhoneWidth(AppInfoHelper.getPhoneWidth(this));
        tabs.setIndicatorHeight(0);
        tabs.setUnderlineHeight(0);
        tabs.setDividerColor(getResources().getColor(R.color.transparent));
        tabs.setTextColor(getResources().getColor(R.color.word_color1));
        tabs.setIndicatorHeight(SomeUtil.convertToDp(this, 2));
        tabs.setIndicatorColor(getResources().getColor(R.color.colorMain));
        // Each tab choice writes into currentItem, so the button listeners act on the visible
        // page.
        tabs.setActionInterface(new PagerSlidingTabStrip.ActionInterface() {
            @Override
            public void doChosePosition(int position) {
                currentItem = position;
            }
        });
        tabs.setCurrentPo(currentItem);
        tabs.setViewPager(vPager);
    }

    /**
     * Both buttons act on fragments.get(currentItem). The cast holds because setFragments only
     * adds NineListFragment instances. While no page exists the buttons do nothing.
     */
    private void mListener() {
        imgbtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem < fragments.size()) {
                    ((NineListFragment) fragments.get(currentItem)).setTypeLayout();
                }
            }
        });
        imgbtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem < fragments.size()) {
                    ((NineListFragment) fragments.get(currentItem)).moveTop();
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite), 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments. getCount and getPageTitle read cateNames while getItem reads
     * fragments; this works because setFragments makes exactly one fragment per title, in the same
     * order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cateNames.get(position);
        }

        @Override
        public int getCount() {
            return cateNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
