/*
 * Shows a paged product list whose server endpoint depends on the "isFrom" extra. It offers
 * pull-to-refresh, automatic load-more, a toggle between two item layouts and a scroll-to-top
 * button. mLoad builds the URL from isFrom, cid and page_no; the listeners set page_no before each
 * call, and the response either replaces the list (page 1) or appends to it. Tapping an item
 * records a browse entry on the server, then opens either the item's link in BrowserActivity or
 * the Alibaba detail page. Every adapter the layout toggle creates shares the same list instance.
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
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ProductsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 商品列表
 */

public class ProductsActivity extends BaseActivity {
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
    @BindView(R.id.imgbtn_layout)
    ImageButton imgbtnLayout;

    /**
     * Category id from the intent. -1 means none, and case 4 of mLoad sends it as an empty cid
     * value.
     */
    private int cid = -1;
    private String title;
    private int isFrom = 0;// 0=商品列表，1=热推，2=淘抢购，3=聚划算，4=cid分类的商品列表
    /**
     * Page to request next. Refresh resets it to 1 and each load-more raises it by one.
     */
    private int page_no = 1;
    private int page_size = 20;
    /**
     * Layout mode passed to the adapter. 1 pairs with the 122/375 image size and 0 with the
     * half-width size; the layout button flips it.
     */
    private int type = 1;

    private List<ProductsBean.DataBean.ListBean> list;
    private ProductsBean productsBean;

    private ProductsRecyclerAdapter productsRecyclerAdapter;
    private ProductsRecyclerAdapter.ActionInterface actionInterface;
    private LinearLayout.LayoutParams layoutParams;

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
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
        isFrom = getIntent().getIntExtra("isFrom", 0);
        cid = getIntent().getIntExtra("cid", -1);
        title = getIntent().getStringExtra("title");
        list = new ArrayList<>();

        // Load-more starts off. mLoad turns it on only when a response's isIsEnd is false.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(gridLayoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);

        imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_1);
        // Image side is 122/375 of the screen width, multiplied first so integer division keeps
        // precision. A 1080-pixel width gives 131760 / 375 = 351.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) * 122 / 375, AppInfoHelper
                .getPhoneWidth(this) * 122 / 375);
        productsRecyclerAdapter = new ProductsRecyclerAdapter(this, list, layoutParams, type);
        // The listener is kept in actionInterface so the layout toggle can attach it to each new
        // adapter.
        productsRecyclerAdapter.setActionInterface(actionInterface = new ProductsRecyclerAdapter.ActionInterface() {
            @Override
            public void doChoseProduct(int position) {
                // Ignores taps when the list is empty or the entry is null. Otherwise the browse
                // record is sent first; then a non-empty href opens in BrowserActivity and any
                // other item goes to the detail page.
                if (list == null || list.size() == 0 || list.get(position) == null) {
                    return;
                }
                browseLoad(list.get(position).getId());
                if (!SomeUtil.isStrNull(list.get(position).getHref())) {
                    Intent intent = new Intent(ProductsActivity.this, BrowserActivity.class);
                    intent.putExtra("title" , "优惠券");
                    intent.putExtra("url", list.get(position).getHref());
                    startActivity(intent);
                } else {
                    openDetailPage(position);
                }
            }
        });
        rlv.setAdapter(productsRecyclerAdapter);
    }

    private void mLoad() {
        // Default URL, used for isFrom 0 and for any value the switch does not handle.
        String url = URLAPI.API_PRODUCT + "?page=" + page_no;
        // Every case sends the page number. Case 4 also sends the category and the sort.
        switch (isFrom) {
            case 1:
                url = URLAPI.API_hotPush + "?page=" + page_no;
                break;
            case 2:
                url = URLAPI.API_taoQiangGou + "?page=" + page_no;
                break;
            case 3:
                url = URLAPI.API_juHuaSuan + "?page=" + page_no;
                break;
            case 4:
                url = URLAPI.API_PRODUCT + "?cid=" + (cid == -1 ? "" : cid) + "&page=" + page_no +
                        "&sort=sell";
        }
        HttpActionImpl.getInstance().get_Action(this, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // Stops both the refresh and the load-more indicator, whichever one started this
                // request.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(result, ProductsBean.class);
                List<ProductsBean.DataBean.ListBean> beanList = productsBean.getData().getList();
                // A null or empty page becomes an empty list. A first page with no items therefore
                // still clears the old ones, and addAll never receives null.
                if (beanList == null || beanList.size() == 0) {
                    beanList = new ArrayList<ProductsBean.DataBean.ListBean>();
                }
                // Only page 1 clears the list, so refresh replaces it and load-more appends to it.
                if (page_no == 1) {
                    list.clear();
                }
                // isIsEnd decides whether further pages can be requested.
                if (productsBean.getData().isIsEnd()) {
                    rlv.setLoadMore(false);
                } else {
                    rlv.setLoadMore(true);
                }
                list.addAll(beanList);
                productsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {
                // After a failure, load-more stays off until a later successful response turns it
                // on again.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                dialogDismiss();
            }
        });
    }

    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page_no = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                page_no++;
                mLoad();
            }
        });

        // An empty listener still makes the empty-state layout clickable, so taps on it are
        // consumed by this view.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgbtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two modes and sizes; mode 0 uses half of the screen width
                // minus SomeUtil.convertToDp(this, 6). A new adapter is built over the same list
                // rather than changing the old one, so the rows are bound again with the new size
                // and type.
                if (type == 0) {
                    type = 1;
                    layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(ProductsActivity.this) *
                            122 / 375, AppInfoHelper.getPhoneWidth(ProductsActivity.this) * 122 / 375);
                    imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_1);
                } else {
                    type = 0;
                    layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth
                            (ProductsActivity.this) - SomeUtil.convertToDp(ProductsActivity.this, 6)) / 2,
                            (AppInfoHelper.getPhoneWidth(ProductsActivity.this) -
                                SomeUtil.convertToDp(ProductsActivity.this, 6)) / 2);
                    imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);
                }
                productsRecyclerAdapter = new ProductsRecyclerAdapter(ProductsActivity.this, list, layoutParams,
                        type);
                productsRecyclerAdapter.setActionInterface(actionInterface);
                rlv.setAdapter(productsRecyclerAdapter);
            }
        });

        imgbtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlv.smoothScrollToPosition(0);
            }
        });
    }

    public void openDetailPage(int position) {
        // Without an Alibaba login, it starts the login and returns without opening the page.
        if (!MyApplication.isAlibcLogin()) {
            AlibcLoginHelper.alibcLogin(this);
            return;
        }
        // Opens the item's GoodsID, not the id that browseLoad sends.
        AlibcTrade.show(this, new AlibcDetailPage(list.get(position).getGoodsID()),
                MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(), MyApplication.getExParams
                        (), new MTradeCallback());
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite), 10);
    }

    @Override
    protected void onDestroy() {
        // The Alibaba trade SDK is torn down before the activity's own teardown.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    /**
     * 足迹记录
     *
     * @param goodId
     */
    private void browseLoad(String goodId) {
        // Sends the user id and the item id. Both callbacks are empty, so the result has no effect
        // on the tap.
        Map<String, String> map = new HashMap<>();
        map.put("userid", LoginHelper.getUserId());
        map.put("id", goodId);
        HttpActionImpl.getInstance().post_Action(this, URLAPI.API_BROWSE, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }
}
