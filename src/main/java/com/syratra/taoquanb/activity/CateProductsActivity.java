/*
 * Shows products by category as swipeable tabs. It fetches the category list, then builds one tab
 * title and one CateListFragment for each category, plus a leading all-products tab, and hands
 * both lists to a pager and a tab strip. cateNames and fragments are filled in the same order, so
 * their positions match and the adapter reads both by index. currentItem starts from the launching
 * intent, follows tab selection, and picks which page the layout and scroll-to-top buttons act on.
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
import com.syratra.taoquanb.fragment.cate.CateListFragment;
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
 * 分类商品列表
 */
public class CateProductsActivity extends BaseActivity {
    private String title;
    /**
     * Index of the selected tab. It is seeded from the "currentItem" intent extra and updated
     * whenever the tab strip reports a choice.
     */
    private int currentItem = 0;//默认
    private CategoryBean cateBean;
    /**
     * Categories from the last successful response. Entry i backs tab i + 1, because tab 0 is the
     * all-products tab.
     */
    private List<CategoryBean.DataBean.AllListBean> allCateBeans;//获取所有分类数据
    /**
     * Tab titles, one longer than allCateBeans once loaded: "全部" first, then each category name in
     * response order.
     */
    private List<String> cateNames;
    private int positionItem = 0;//Item位置
    private String[] TITLES;
    private MyPagerAdapter adapter;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.vPager)
    ViewPager vPager;
    /**
     * Pages in tab order, parallel to cateNames. The list is empty until categories load.
     */
    private List<Fragment> fragments = null;
    private CateListFragment listFragment;
    @BindView(R.id.imgbtn_layout)
    ImageButton imgbtnLayout;
    @BindView(R.id.imgbtn_top)
    ImageButton imgbtnTop;
    @BindView(R.id.ll_layer)
    LinearLayout llLayer;

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit must create the lists before the network callback or the button listeners touch
        // them.
        mInit();
        mLoadCate();
        mListener();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Keeps the layout's default title when SomeUtil.isStrNull reports title as empty;
        // otherwise it shows title.
        if (!SomeUtil.isStrNull(title)){
            mTvTitle.setText(title);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_list;
    }

    private void mInit() {
        // Tab to open first. It is 0, the all-products tab, when the extra is absent.
        currentItem=getIntent().getIntExtra("currentItem",0);
        allCateBeans = new ArrayList<>();
        cateNames = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    private void mLoadCate() {
        // Both callbacks dismiss the loading dialog, so it stays up until the request ends either
        // way.
        dialogShow();
        HttpActionImpl.getInstance().get_Action(this, URLAPI.API_getCategoryList, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                cateBean = (CategoryBean) JsonUtil.getInstance().jsonObj(response, CategoryBean.class);
                // A response without data, or with an empty allList, builds no tabs and only shows
                // a message.
                List<CategoryBean.DataBean.AllListBean> list = cateBean.getData() == null ? null : cateBean.getData().getAllList();
                if (list != null && list.size() != 0) {
                    // Both lists are cleared before refilling so titles and categories stay
                    // index-aligned. For example, categories A, B, C give the titles [全部, A, B,
                    // C].
                    allCateBeans.clear();
                    cateNames.clear();
                    allCateBeans.addAll(list);
                    cateNames.add("全部");
                    for (CategoryBean.DataBean.AllListBean bean : allCateBeans) {
                        cateNames.add(bean.getName());
                    }
                    setFragments();
                } else {
                    displayMessage("暂无分类数据");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure only the dialog goes away. No adapter is set, so the pager stays
                // blank and the buttons find no fragment.
                dialogDismiss();
            }
        });
    }

    private void setFragments() {
        // Tab 0 gets -1 in place of a category id, and tab i gets the cid of allCateBeans[i - 1].
        // With 3 categories this creates 4 fragments, and tab 2 loads the second category.
        for (int i = 0; i < cateNames.size(); i++) {
            if (i == 0) {
                listFragment = CateListFragment.newInstance(-1);
            } else {
                listFragment = CateListFragment.newInstance(allCateBeans.get(i - 1).getCid());
            }
            fragments.add(listFragment);
        }
        initPager();
    }

    public void initPager() {
        adapter = new CateProductsActivity.MyPagerAdapter(getSupportFragmentManager());
        vPager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen density, for example 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        vPager.setPageMargin(pageMargin);
        // Opens the tab requested by the intent. ViewPager clamps an index past the last page to
        // the last page.
        vPager.setCurrentItem(currentItem);
        tabs.setPhoneWidth(AppInfoHelper.getPhoneWidth(CateProductsActivity.this));
        tabs.setIndicatorHeight(0);
        tabs.setUnderlineHeight(0);
        tabs.setDividerColor(getResources().getColor(R.color.transparent));
        tabs.setTextColor(getResources().getColor(R.color.word_color1));
        tabs.setIndicatorHeight(SomeUtil.convertToDp(CateProductsActivity.this, 2));
        tabs.setIndicatorColor(getResources().getColor(R.color.colorMain));
        // Keeps currentItem in step with the chosen tab so the button handlers address the
        // matching fragment.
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
     * Serves the prepared fragments and titles by position. getCount uses cateNames, which has the
     * same length as fragments after setFragments.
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


    private void mListener() {
        // Both buttons cast the current page to CateListFragment; setFragments only ever adds that
        // type. While no page exists (categories not loaded, failed or empty) they do nothing.
        imgbtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem < fragments.size()) {
                    ((CateListFragment) fragments.get(currentItem)).setTypeLayout();
                }
            }
        });
        imgbtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem < fragments.size()) {
                    ((CateListFragment) fragments.get(currentItem)).moveTop();
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Paints the status bar white with alpha value 10, on top of the base setup.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorWhite), 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
