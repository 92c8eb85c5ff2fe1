/*
 * Runs a product search screen that switches between a panel of past search terms and a paged
 * result list. A term comes either from the text field on Enter or from a tapped history tag.
 * mLoadSearch saves the term to local history through dataHelper, then requests results using the
 * shared words, page and sort fields and fills the shared list the adapter displays. Refresh
 * resets page to 1 and load-more increments it, while the sort and layout controls rewrite sort or
 * type and then reload results or rebuild the adapter. Tapping a product posts a browse record,
 * then opens either the Alibc detail page or an in-app browser.
 */
package com.syratra.taoquanb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.adapter.ProductsRecyclerAdapter;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.db.DataHelper;
import com.syratra.taoquanb.myhelper.AlibcLoginHelper;
import com.syratra.taoquanb.myhelper.AppInfoHelper;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myinterfaces.MTradeCallback;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.myview.MLabelView;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ProductsBean;
import com.syratra.taoquanb.vo.SearchHistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SearchActivity extends BaseActivity {

    //筛选类型 zx 综合 sell 销量 jgd价格降序 jgu价格升序
    private String sort = "zx";
    /**
     * 1-based page number sent to the server; reset to 1 for each new term, sort change or
     * refresh, and incremented only by load-more.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * Current search term shared by the key listener, the history tags and mLoadSearch;
     * mLoadSearch reads this field rather than the text field, so callers must set it first.
     */
    private String words = "";
    /**
     * Layout mode passed to the adapter: 0 goes with the half-width square cells built in mInit, 1
     * with the 122/375-width cells set by the layout button.
     */
    private int type = 0;


    private DataHelper dataHelper;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.titlebar)
    RelativeLayout titlebar;
    @BindView(R.id.mllv)
    MLabelView mllv;
    @BindView(R.id.tv_clear_btn)
    TextView tvClearBtn;
    @BindView(R.id.ll_his_empty)
    LinearLayout llHisEmpty;
    @BindView(R.id.ll_search_pop)
    LinearLayout llSearchPop;

    private ProductsRecyclerAdapter productsRecyclerAdapter;
    /**
     * Kept so the same click handler can be reattached when the layout button replaces the
     * adapter.
     */
    private ProductsRecyclerAdapter.ActionInterface actionInterface;


    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_search_list)
    LinearLayout llSearchList;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.ll_sales)
    LinearLayout llSales;
    @BindView(R.id.imgbtn_layout)
    ImageButton imgbtnLayout;
    @BindView(R.id.imgbtn_top)
    ImageButton imgbtnTop;
    @BindView(R.id.ll_layer)
    LinearLayout llLayer;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;

    /**
     * Snapshot of stored search history that setHotData turns into tags.
     */
    private List<SearchHistoryBean> historyBeans;
    /**
     * Shared with the adapter by reference; it is cleared and appended in place and then notified,
     * so the adapter sees changes without being rebuilt.
     */
    private List<ProductsBean.DataBean.ListBean> list;
    /**
     * Last parsed response, kept so its isEnd flag can be read.
     */
    private ProductsBean productsBean;
    /**
     * Cell size for result items; recomputed whenever the layout mode toggles.
     */
    private LinearLayout.LayoutParams layoutParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mInit creates the lists and dataHelper that mSearchHistoryBean reads, and
        // listeners are attached only after both exist.
        super.onCreate(savedInstanceState);
        mInit();
        mSearchHistoryBean();
        mListener();
    }

    private void mInit() {
        // A one-column grid lays results out as a vertical list; load-more stays off until a
        // response reports further pages.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(gridLayoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);
        historyBeans = new ArrayList<>();
        list = new ArrayList<>();
        dataHelper = new DataHelper(this);
        imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);
        // Each cell is a square half the screen width after a gap; e.g. a width of 1080 with the
        // gap converting to 18 gives (1080 - 18) / 2 = 531 per side.
        layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(this) - SomeUtil.convertToDp(this, 6)) / 2,
                (AppInfoHelper.getPhoneWidth(this) - SomeUtil.convertToDp(this, 6)) / 2);
        productsRecyclerAdapter = new ProductsRecyclerAdapter(this, list, layoutParams, type);
        // The handler is stored in actionInterface in the same step so it can be handed to later
        // adapters.
        productsRecyclerAdapter.setActionInterface(actionInterface = new ProductsRecyclerAdapter.ActionInterface() {
            @Override
            public void doChoseProduct(int pos) {
                // Taps are ignored when no results are loaded or the item is null; pos must be a
                // valid index into list.
                if (list == null || list.size() == 0) {
                    return;
                }
                if (list.get(pos) == null) {
                    return;
                }
                // The browse record is sent before navigating, whichever target follows; items
                // with an empty href go to the Alibc detail page.
                browseLoad(list.get(pos).getId());
                //跳转
                if (SomeUtil.isStrNull(list.get(pos).getHref())) {
                    openDetailPage(pos);
                } else {
                    // A non-empty href opens BrowserActivity, with a fixed title and the href
                    // passed as extras.
                    Intent intent = new Intent(SearchActivity.this, BrowserActivity.class);
                    intent.putExtra("title","优惠券");
                    intent.putExtra("url",list.get(pos).getHref());
                    startActivity(intent);
                }
            }
        });
        rlv.setAdapter(productsRecyclerAdapter);
        // The history panel shows first; the result list appears only once a search starts.
        llSearchList.setVisibility(View.GONE);
        llSearchPop.setVisibility(View.VISIBLE);
    }


    /**历史搜索**/
    private void mSearchHistoryBean() {
        List<SearchHistoryBean> listHistoryBeans = dataHelper.selectHistoryAll();
        // A null or empty query result becomes an empty list, so the copy below never handles
        // null.
        if (listHistoryBeans == null || listHistoryBeans.size() == 0) {
            listHistoryBeans = new ArrayList<>();
        }
        historyBeans.clear();
        historyBeans.addAll(listHistoryBeans);
        mllv.removeAllViews();
        // The empty-history placeholder is hidden by default and shown only when there are no
        // rows; otherwise tags are built.
        llHisEmpty.setVisibility(View.GONE);
        if (historyBeans == null || historyBeans.size() == 0) {
            llHisEmpty.setVisibility(View.VISIBLE);
        } else {
            setHotData();
        }
    }

    //设置标签云数据
    private void setHotData() {
        // One TextView per history row, in the order selectHistoryAll returned them.
        TextView[] mTextViews = new TextView[historyBeans.size()];
        // Tags are built only while the cloud has no children; mSearchHistoryBean empties it first,
        // so each call shows the current history once.
        if (mllv.getChildCount() == 0) {
            for (int i = 0; i < historyBeans.size(); i++) {
                TextView tempTextView = mTextViews[i] = new TextView(this);
                mTextViews[i].setText(historyBeans.get(i).getHistoryName());
                mTextViews[i].setTextSize(14);
                mTextViews[i].setBackgroundResource(R.drawable.shape_search_text_gray_bg);
                mTextViews[i].setTextColor(getResources().getColor(R.color.word_color1));
                // Padding and margins are raw pixel values, not scaled for screen density.
                mTextViews[i].setPadding(32, 16, 32, 16);
                //设置标签云的布局
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(24, 12, 24, 12);
                mTextViews[i].setLayoutParams(layoutParams);
                mllv.addView(tempTextView);
            }
            // Listeners are attached in a second pass so each tag carries the complete array as
            // its tag, which LableClickListener reads back.
            for (int i = 0; i < mTextViews.length; i++) {
                mTextViews[i].setTag(mTextViews);
                mTextViews[i].setOnClickListener(new LableClickListener());
            }
        }

    }


    /**
     * Handles a history tag tap: copies its text into words and the search field, shows the result
     * list and loads page 1. The loop body runs at most once because it either returns or breaks.
     */
    class LableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView[] textViews = (TextView[]) v.getTag();
            TextView currentTextView = (TextView) v;
            for (int i = 0; i < textViews.length; i++) {
                words = currentTextView.getText().toString();
                // A tag with empty text stops without searching.
                if (SomeUtil.isStrNull(words)) {
                    return;
                }
                etSearch.setText(words);
                llSearchList.setVisibility(View.VISIBLE);
                llSearchPop.setVisibility(View.GONE);
                page = 1;
                mLoadSearch();
                break;
            }
        }
    }

    //sort=zx 综合 sell 销量  jgd 价格降序 jgu 价格升序 page=第几页
    private void mLoadSearch() {
        //保存历史
        dataHelper.insertHistory(words, 0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The history row written just above is added on every call, including refresh, load-more
        // and sort changes, before the loading dialog appears.
        dialogShow();
        // words is URL-encoded so spaces and non-ASCII text survive; e.g. "red shoe" on page 2
        // sorted by sell gives keyWords=red%20shoe&page=2&sort=sell.
        String url = URLAPI.API_PRODUCT + "?" + "keyWords=" + Uri.encode(words) + "&page=" + page + "&sort=" + sort;
        HttpActionImpl.getInstance().get_Action(this, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                // Both the refresh and the load-more indicators are stopped, whichever one
                // triggered this load.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                JsonUtil.getInstance();
                productsBean = (ProductsBean) JsonUtil.jsonObj(response, ProductsBean.class);
                List<ProductsBean.DataBean.ListBean> templist = productsBean.getData().getList();
                if (templist != null && templist.size() != 0) {
                    // Page 1 replaces the old results and later pages append; e.g. after two pages
                    // of 20 items each, a refresh clears all 40 before adding the new first page.
                    if (page == 1 && list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(templist);
                    productsRecyclerAdapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.GONE);
                    //上拉加载更多确定
                    if (productsBean.getData().isIsEnd()) {
                        // The server's isEnd flag decides whether load-more stays enabled.
                        rlv.setLoadMore(false);
                    } else {
                        rlv.setLoadMore(true);
                    }
                } else {
                    // An empty page after the first leaves the current items and the load-more
                    // setting unchanged.
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("暂无商品数据");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure load-more is switched off, and only a later successful response
                // switches it back on.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                if (page == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("暂无商品数据");
                }
                tvEmpty.setText("暂无数据");
                dialogDismiss();
            }
        });

    }

    private void mListener() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter triggers the search; the listener returns false in every case, so the key
                // event still reaches the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    words = etSearch.getText().toString().trim();
                    if (SomeUtil.isStrNull(words)) {
                        return false;
                    }
                    // The panel swap runs 200 ms later on a new Handler, while the clear and the
                    // load below start at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llSearchList.setVisibility(View.VISIBLE);
                            llSearchPop.setVisibility(View.GONE);
                        }
                    }, 200);
                    page = 1;
                    // Old results are cleared and the adapter notified before the request, so
                    // earlier items are not shown while the new search loads.
                    list.clear();
                    productsRecyclerAdapter.notifyDataSetChanged();
                    mLoadSearch();
                }
                return false;
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field returns to the history panel and rereads history, which now
                // includes terms saved by mLoadSearch.
                llSearchList.setVisibility(View.GONE);
                llSearchPop.setVisibility(View.VISIBLE);
                mSearchHistoryBean();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoadSearch();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances page before the request, so the success handler appends
                // because page is no longer 1.
                page++;
                mLoadSearch();
            }
        });
        tvClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes all stored rows, then rereads history so the empty placeholder appears.
                dataHelper.deleteHistoryAllRows();
                mSearchHistoryBean();
            }
        });
        // Setting a listener makes the panel clickable, so taps on it are consumed instead of
        // reaching views underneath.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        llHisEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort button resets to page 1 and reloads before recolouring the labels, so
                // the success handler replaces the list instead of appending.
                page = 1;
                sort = "zx";
                mLoadSearch();
                tvFilter.setTextColor(getResources().getColor(R.color.word_color0));
                tvSales.setTextColor(getResources().getColor(R.color.word_color3));
                tvPrice.setTextColor(getResources().getColor(R.color.word_color3));
                ivPrice.setImageResource(R.mipmap.icon_price_sorting);
            }
        });
        llSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                sort = "sell";
                mLoadSearch();
                tvFilter.setTextColor(getResources().getColor(R.color.word_color3));
                tvSales.setTextColor(getResources().getColor(R.color.word_color0));
                tvPrice.setTextColor(getResources().getColor(R.color.word_color3));
                ivPrice.setImageResource(R.mipmap.icon_price_sorting);
            }
        });
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                // Price sort alternates between jgd and jgu, and from any other sort the first tap
                // picks jgu; e.g. zx -> jgu -> jgd -> jgu.
                if ("jgd".equals(sort)) {
                    sort = "jgu";
                    ivPrice.setImageResource(R.mipmap.icon_price_sorting_2);
                } else if ("jgu".equals(sort)) {
                    sort = "jgd";
                    ivPrice.setImageResource(R.mipmap.icon_price_sorting_1);
                } else {
                    sort = "jgu";
                    ivPrice.setImageResource(R.mipmap.icon_price_sorting_2);
                }
                mLoadSearch();
                tvFilter.setTextColor(getResources().getColor(R.color.word_color3));
                tvSales.setTextColor(getResources().getColor(R.color.word_color3));
                tvPrice.setTextColor(getResources().getColor(R.color.word_color0));
            }
        });
        imgbtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cell size and type reach the adapter only through its constructor, so a toggle
                // builds a new adapter over the same list; e.g. type 1 on a width of 1080 gives
                // 1080 * 122 / 375 = 351 per side.
                if (type == 0) {
                    type = 1;
                    layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(SearchActivity.this) * 122) / 375,
                            (AppInfoHelper.getPhoneWidth(SearchActivity.this) * 122) / 375);
                    imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_1);
                } else {
                    type = 0;
                    layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(SearchActivity.this) - SomeUtil.convertToDp(SearchActivity.this, 6)) / 2,
                            (AppInfoHelper.getPhoneWidth(SearchActivity.this) - SomeUtil.convertToDp(SearchActivity.this, 6)) / 2);
                    imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);
                }
                productsRecyclerAdapter = new ProductsRecyclerAdapter(SearchActivity.this, list, layoutParams, type);
                // Reattaching the stored handler keeps product taps working after the swap.
                productsRecyclerAdapter.setActionInterface(actionInterface);
                rlv.setAdapter(productsRecyclerAdapter);
            }
        });
        imgbtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlv.smoothScrollToPosition(0);
            }
        });
    }


    /**
     * Opens the Alibc detail page for the item's goods ID; without an Alibc login it starts the
     * login flow and returns, so the user has to tap again after logging in.
     */
    public void openDetailPage(int pos) {

        if (!MyApplication.isAlibcLogin()) {
            AlibcLoginHelper.alibcLogin(SearchActivity.this);
            return;
        }
        AlibcTrade.show(SearchActivity.this, new AlibcDetailPage(list.get(pos).getGoodsID()),
                MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(), MyApplication.getExParams(), new MTradeCallback());

    }

    /**
     * Reports a product view with the logged-in user id and the product id; both callbacks are
     * empty, so the outcome never affects navigation.
     */
    private void browseLoad(String gid) {
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("userid", LoginHelper.getUserId());
        mapparams.put("id", gid);
        HttpActionImpl.getInstance().post_Action(this, URLAPI.API_BROWSE, mapparams, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


}
