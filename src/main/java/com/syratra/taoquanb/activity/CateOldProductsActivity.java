/*
 * Shows the products of one category, passed in through the intent, and can split them by
 * sub-category tabs. onCreate runs mInit to read the title and list_id extras and attach the
 * adapter. It then runs mLoadCate to fetch sub-categories, and mListener to set up refresh and
 * paging. When sub-categories come back, the tab strip is filled and mLoadChild fetches products
 * for the selected tab; otherwise, or on failure, mLoad fetches products for list_id directly.
 * Both loaders share page_no and the list the adapter draws from, so page 1 replaces the list and
 * later pages append to it.
 */
package com.syratra.taoquanb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.jaeger.library.StatusBarUtil;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.adapter.ProductsRecyclerAdapter;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.myhelper.AlibcLoginHelper;
import com.syratra.taoquanb.myhelper.AppInfoHelper;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myinterfaces.MTradeCallback;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.myview.HorizontalSlidingTabStrip;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.CategoryBean;
import com.syratra.taoquanb.vo.ProductsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class CateOldProductsActivity extends BaseActivity {

    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.imgbtn_top)
    ImageButton imgbtnTop;
    @BindView(R.id.ll_layer)
    LinearLayout llLayer;
    @BindView(R.id.tabs_cate)
    HorizontalSlidingTabStrip tabsCate;

    /**
     * Category id from the intent extra; it is the parent id for the sub-category request and the
     * product filter for the "全部" tab and for mLoad.
     */
    private String list_id = "";


    private CategoryBean categoryBean;
    private ProductsBean productsBean;
    /**
     * Filled only by a non-empty category response; its size decides whether refresh and load-more
     * go through mLoad (empty) or mLoadChild.
     */
    private List<CategoryBean.DataBean.AllListBean> categoryBeans;//分类列表
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ProductsBean.DataBean.ListBean> list;//商品列表
    private ProductsRecyclerAdapter productsRecyclerAdapter;
    private LinearLayout.LayoutParams layoutParams;

    private String title;

    /**
     * Page requested by the next load; refresh and tab changes reset it to 1, load-more increments
     * it, and the success handlers read it to choose between replacing and appending.
     */
    private int page_no = 1;//初始页为第一页
    private int page_size = 20;

    /**
     * Selected tab index, where 0 is the added "全部" tab and index i maps to categoryBeans.get(i -
     * 1).
     */
    private int cateCur = 0;//记录分类当前位置

    private List<String> tabCates;

    /**
     * Passed to the adapter and checked on tap; at 0 every tap opens the trade detail page,
     * otherwise only items without an href do.
     */
    private int type = 1;


    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit runs first so the adapter and list are attached before any load callback fills
        // them.
        mInit();
        mLoadCate();
        mListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        // Leaves the default title in place when no title extra was supplied.
        if (!SomeUtil.isStrNull(title))
            mTvTitle.setText(title);

    }

    private void mInit() {

        title = getIntent().getStringExtra("title");
        list_id = getIntent().getStringExtra("list_id");

        categoryBeans = new ArrayList<>();
        list = new ArrayList<>();
        // A one-column grid, so items stack as a single list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(manager);
        // Load-more starts off and is switched on only after a page of at least 10 items arrives;
        // pull-to-refresh is on from the start.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);

        // Square item size of half the screen width; for example, a 1080 px wide screen gives 540
        // × 540.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 2, AppInfoHelper.getPhoneWidth(this) / 2);

        productsRecyclerAdapter = new ProductsRecyclerAdapter(CateOldProductsActivity.this, list, layoutParams, type);
        productsRecyclerAdapter.setActionInterface(new ProductsRecyclerAdapter.ActionInterface() {
            @Override
            public void doChoseProduct(int position) {
                if (list == null || list.size() == 0 || list.get(position) == null) {
                    return;
                }

                //浏览量
                browseLoad(list.get(position).getId());

                // With type at 1, items that carry an href open in BrowserActivity with that url,
                // and only those without one go to the trade detail page.
                if (type == 0 || SomeUtil.isStrNull(list.get(position).getHref())) {
                    openDetailPage(position);
                } else {
                    Intent intent = new Intent(CateOldProductsActivity.this, BrowserActivity.class);
                    intent.putExtra("title", "优惠券");
                    intent.putExtra("url", list.get(position).getHref());
                    startActivity(intent);
                }
            }
        });
        rlv.setAdapter(productsRecyclerAdapter);
    }

    /**
     * 获取分类列表
     */
    private void mLoadCate() {
        // The progress dialog is dismissed in both callbacks.
        dialogShow();

        Map<String, String> map = new HashMap<>();
        map.put("fields", "list_id,list_pid,list_name,list_pic,list_link,list_jianshu,list_bieming");
        // Sub-categories are requested with list_id as their parent.
        map.put("list_pid", list_id);

        HttpActionImpl.getInstance().post_Action(this, URLAPI.API_CATE, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();

                categoryBean = (CategoryBean) JsonUtil.getInstance().jsonObj(response, CategoryBean.class);
                List<CategoryBean.DataBean.AllListBean> allList = categoryBean.getData().getAllList();
                // A non-empty result builds tab labels with "全部" first, so there is one more label
                // than categoryBeans entries; for example, three sub-categories give four tabs.
                if (allList != null && allList.size() != 0) {
                    categoryBeans.clear();
                    categoryBeans.addAll(allList);
                    List<String> list = new ArrayList<>();
                    list.add("全部");
                    for (int i = 0; i < categoryBeans.size(); i++) {
                        list.add(categoryBeans.get(i).getName());
                    }
                    tabsCate.setVisibility(View.VISIBLE);
                    setCateTabsData(list);
                } else {
                    // With no sub-categories the strip is hidden and products load for list_id
                    // through mLoad; categoryBeans stays empty, so paging also goes through mLoad.
                    tabsCate.setVisibility(View.GONE);
                    mLoad();
                }
            }

            @Override
            public void onFailure(String response) {
                dialogDismiss();

                // On failure the same fallback as an empty result is used.
                tabsCate.setVisibility(View.GONE);
                mLoad();
            }
        });
    }

    /**
     * Styles the tab strip, sets its tap handler, fills it with the labels and starts the product
     * load for the "全部" tab.
     */
    private void setCateTabsData(List<String> datas) {
        tabsCate.setPhoneWidth(AppInfoHelper.getPhoneWidth(this));
        tabsCate.setIndicatorHeight(2);
        tabsCate.setUnderlineHeight(1);
        tabsCate.setTextColor(getResources().getColor(R.color.word_color0));

        // The listener handles later tab taps; filling the tabs selects none, so the first load is below.
        tabsCate.setActionInterface(new HorizontalSlidingTabStrip.ActionInterface() {
            @Override
            public void doChosePosition(int position) {
                cateCur = position;
                // A tab change restarts at page 1, so the success handler replaces the list
                // instead of appending the new category's items to the old ones.
                page_no = 1;
                if (cateCur == 0) {
                    mLoadChild(list_id);
                } else {
                    // Index shifted by one to skip the "全部" label; for example, tab 2 loads
                    // categoryBeans.get(1).getCid().
                    mLoadChild(categoryBeans.get(cateCur - 1).getCid() + "");
                }
            }
        });
        tabsCate.setNotifyDataSetChanged(datas);

        mLoadChild(list_id);
    }

    /**
     * 分类子类加载
     */
    private void mLoadChild(String listID) {
        dialogShow();

        Map<String, String> map = new HashMap<>();
        map.put("fields", "id,tid,lid,name,pic_url,reserve_price,zk_final_price,zk_zuidi_price,sales_num,tbk_url,zk_num,zk_s_num,zk_price,zk_t_url,zk_k_time,zk_j_time,zk_m _price,zk_n_price,zk_t_price,hd_k_time,hd_j_time,dtype");
        map.put("list_id", listID);
        map.put("dtype", "100");
        // The page number and page size of 20 are sent as strings with each request.
        map.put("page_no", String.valueOf(page_no));
        map.put("page_size", String.valueOf(page_size));

        HttpActionImpl.getInstance().post_Action(this, URLAPI.API_PRODUCT, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                // Both the refresh and load-more indicators are stopped, whichever one started the
                // request.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();

                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(response, ProductsBean.class);

                List<ProductsBean.DataBean.ListBean> list1 = productsBean.getData().getList();
                if (list1 != null && list1.size() != 0) {

                    // Load-more stays on only for a page of 10 or more items; for example, a page
                    // of 20 keeps it on and a page of 7 turns it off, which ends paging.
                    if (list1.size() < 10) {
                        rlv.setLoadMore(false);
                    } else {
                        rlv.setLoadMore(true);
                    }

                    if (page_no == 1) {
                        list.clear();
                    }
                    list.addAll(list1);
                    productsRecyclerAdapter.notifyDataSetChanged();

                    llEmpty.setVisibility(View.GONE);
                    llLayer.setVisibility(View.VISIBLE);
                } else {
                    // An empty page ends paging; only an empty first page switches to the empty
                    // view, while later pages keep what is already shown.
                    rlv.setLoadMore(false);

                    if (page_no == 1) {//下拉刷新，数据为空了
                        llEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("暂无商品数据");
                        llLayer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                // stopRefresh(false) reports a failed refresh, and load-more is switched off so no
                // further page is requested after an error.
                rlv.stopRefresh(false);

                rlv.setLoadMore(false);
                rlv.stopLoadMore();

                if (page_no == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("暂无商品数据");
                    llLayer.setVisibility(View.GONE);
                }

                // A failed later page keeps the items already shown; only the empty text changes.
                tvEmpty.setText("暂无数据");

                dialogDismiss();
            }
        });
    }

    /**
     * 加载数据
     */
    private void mLoad() {
        // Mirrors mLoadChild with list_id fixed as the filter; it runs when there are no
        // sub-category tabs, and its callbacks update the list, pager and empty view the same way.
        dialogShow();

        Map<String, String> map = new HashMap<>();
        map.put("fields", "id,tid,lid,name,pic_url,reserve_price,zk_final_price,zk_zuidi_price,sales_num,tbk_url,zk_num,zk_s_num,zk_price,zk_t_url,zk_k_time,zk_j_time,zk_m _price,zk_n_price,zk_t_price,hd_k_time,hd_j_time,dtype");
        map.put("list_id", list_id);
        map.put("dtype", "100");
        map.put("page_no", String.valueOf(page_no));
        map.put("page_size", String.valueOf(page_size));

        HttpActionImpl.getInstance().post_Action(this, URLAPI.API_PRODUCT, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();

                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(response, ProductsBean.class);

                List<ProductsBean.DataBean.ListBean> list1 = productsBean.getData().getList();
                if (list1 != null && list1.size() != 0) {

                    if (list1.size() < 10) {
                        rlv.setLoadMore(false);
                    } else {
                        rlv.setLoadMore(true);
                    }

                    if (page_no == 1) {
                        list.clear();
                    }
                    list.addAll(list1);
                    productsRecyclerAdapter.notifyDataSetChanged();

                    llEmpty.setVisibility(View.GONE);
                    llLayer.setVisibility(View.VISIBLE);
                } else {
                    rlv.setLoadMore(false);

                    if (page_no == 1) {//下拉刷新，数据为空了
                        llEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("暂无商品数据");
                        llLayer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                rlv.stopRefresh(false);

                rlv.setLoadMore(false);
                rlv.stopLoadMore();

                if (page_no == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("暂无商品数据");
                    llLayer.setVisibility(View.GONE);
                }

                // A failed later page keeps the items already shown; only the empty text changes.
                tvEmpty.setText("暂无数据");
                dialogDismiss();
            }
        });
    }


    private void mListener() {
        // Refresh and load-more pick the loader the same way: mLoad when no sub-categories were
        // loaded, otherwise mLoadChild with the current tab's id.
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page_no = 1;
                if (categoryBeans.size() == 0) {
                    mLoad();
                } else {
                    if (cateCur == 0) {
                        mLoadChild(list_id);
                    } else {
                        mLoadChild(categoryBeans.get(cateCur - 1).getCid() + "");
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Incremented before loading, so the first load-more asks for page 2.
                page_no += 1;
                if (categoryBeans.size() == 0) {
                    mLoad();
                } else {
                    if (cateCur == 0) {
                        mLoadChild(list_id);
                    } else {
                        mLoadChild(categoryBeans.get(cateCur - 1).getCid() + "");
                    }
                }
            }
        });

        // An empty listener makes the empty view clickable, so taps on it are consumed there and
        // do nothing.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgbtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list back to its first item.
                rlv.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * 打开商品详情
     */
    public void openDetailPage(int position) {
        //非登录状态不跳转
        if (!MyApplication.isAlibcLogin()) {
            // Without a trade login, a login is started and the tap ends here; the item must be
            // tapped again after logging in.
            AlibcLoginHelper.alibcLogin(this);
            return;
        }

        // The detail page is built from the item's goods id, not from the id that browseLoad
        // reports.
        AlibcDetailPage detailPage = new AlibcDetailPage(list.get(position).getGoodsID());
        AlibcTrade.show(this,
                detailPage,
                MyApplication.getAlibcShowParams(),
                MyApplication.getAlibcTaokeParams(),
                MyApplication.getExParams(),
                new MTradeCallback()
        );
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Paints the status bar white with alpha 10 after the base setup.
        StatusBarUtil.setColor(CateOldProductsActivity.this, getResources().getColor(R.color.colorWhite),10);
    }

    @Override
    protected void onDestroy() {
        // The trade SDK is released before the base teardown runs.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    /**
     * 浏览量控制
     */
    private void browseLoad(String goodsId) {
        // Reports a view of the product for the current user; both callbacks are empty, so the
        // result is ignored and the tap carries on without waiting.
        Map<String, String> map = new HashMap<>();
        map.put("userid", LoginHelper.getUserId());
        map.put("id", goodsId);

        HttpActionImpl.getInstance().post_Action(this, URLAPI.API_BROWSE, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String response) {

            }
        });

    }


}
