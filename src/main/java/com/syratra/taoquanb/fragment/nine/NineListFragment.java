/*
 * Lists products of one category, requested with eprice=9.9, in a paged recycler view with
 * pull-to-refresh. onActivityCreated builds the adapter over a shared list, requests the first
 * page and installs the refresh and load-more listener. A page-1 response replaces the list and
 * later pages append, while the server's end flag decides whether load-more stays on.
 * setTypeLayout switches between two item sizes by installing a new adapter over the same list and
 * click handler. Item taps record a browse, then open an Alibc detail page or an in-app browser.
 */
package com.syratra.taoquanb.fragment.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseFragment;
import com.syratra.taoquanb.activity.BrowserActivity;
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

public class NineListFragment extends BaseFragment {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.imgbtn_layout)
    ImageButton imgbtnLayout;
    @BindView(R.id.imgbtn_top)
    ImageButton imgbtnTop;
    @BindView(R.id.ll_layer)
    LinearLayout llLayer;

    private ProductsRecyclerAdapter productsRecyclerAdapter;
    /**
     * Kept so setTypeLayout can give each replacement adapter the same click handler.
     */
    private ProductsRecyclerAdapter.ActionInterface actionInterface;

    /**
     * Page sent by mLoad; reset to 1 on refresh and incremented on load-more.
     */
    private int page_no = 1;
    private int page_size = 20;
    private LinearLayout.LayoutParams layoutParams;
    private List<ProductsBean.DataBean.ListBean> list;
    private Activity context;
    private ProductsBean productsBean;
    /**
     * Either 0 or 1; it selects the item size and button icon and is passed to the adapter.
     */
    private int typeLayout = 0;
    private int type = -1;
    private int currentItem = 0;

    /**
     * Stores type in the arguments for onCreate; -1 requests all categories.
     */
    public static NineListFragment newInstance(int type) {
        NineListFragment fragment = new NineListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    /**
     * attach后赋值才能用
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * mInit runs before super.onActivityCreated and dereferences the bound views, so they must
     * already be bound at this point. mLoad follows mInit because its callbacks use list and the
     * adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mInit();
        mLoad();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rlv.setLayoutManager(gridLayoutManager);
        // Load-more starts off and is switched on only by a response whose data is not flagged as
        // the end.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);
        list = new ArrayList<>();
        imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);

        // Square item size of half the screen width minus convertToDp(context, 6), e.g. a width of
        // 1080 and a converted value of 18 give (1080-18)/2 = 531.
        layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2, (AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2);
        productsRecyclerAdapter = new ProductsRecyclerAdapter(context, list, layoutParams, typeLayout);
        productsRecyclerAdapter.setActionInterface(actionInterface = new ProductsRecyclerAdapter.ActionInterface() {
            @Override
            public void doChoseProduct(int position) {
                // Ignores the tap when the list is null, empty or holds null at that slot.
                if (list == null || list.size() == 0 || list.get(position) == null) {
                    return;
                }
                browseLoad(list.get(position).getId());
                // Items for which SomeUtil.isStrNull(href) is true open the Alibc detail page;
                // others open the href in BrowserActivity.
                if (SomeUtil.isStrNull(list.get(position).getHref())) {
                    openDetailPage(list.get(position).getGoodsID());
                } else {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("title", "优惠券");
                    intent.putExtra("url", list.get(position).getHref());
                    context.startActivity(intent);
                }

            }
        });
        rlv.setAdapter(productsRecyclerAdapter);

        llLayer.setVisibility(View.GONE);


    }

    private void mLoad() {
        // For example, type 3 on page 2 gives "?cid=3&eprice=9.9&page=2", and type -1 gives
        // "?cid=&eprice=9.9&page=2".
        String url = URLAPI.API_PRODUCT + "?cid=" + (type == -1 ? "" : type) + "&eprice=9.9&page=" + page_no;
        HttpActionImpl.getInstance().get_Action(context, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are stopped first, whatever the parsed result turns out to be.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(result, ProductsBean.class);
                List<ProductsBean.DataBean.ListBean> templist = productsBean.getData().getList();
                // A missing or empty list becomes an empty list, so the clearing and end-flag
                // handling below still run.
                if (templist == null || templist.size() == 0) {
                    templist = new ArrayList<>();
                }
                // Page 1 replaces the items and later pages append to them.
                if (page_no == 1) {
                    list.clear();
                }
                // The server's end flag decides whether the load-more footer stays available.
                if (productsBean.getData().isIsEnd()) {
                    rlv.setLoadMore(false);
                } else {
                    rlv.setLoadMore(true);
                }
                list.addAll(templist);
                productsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // Marks the refresh unsuccessful, turns load-more off and calls the inherited
                // dialogDismiss; page_no keeps its current value.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                dialogDismiss();

            }
        });
    }

    private void mListener() {
        // A pull resets to page 1 so the response clears the list; load-more advances page_no
        // before requesting, so the response is appended.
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
    }

    public void openDetailPage(String produdctID) {
        // Without an Alibc session it starts login and returns; the product must be chosen again
        // afterwards.
        if (!MyApplication.isAlibcLogin()) {
            AlibcLoginHelper.alibcLogin(context);
            return;
        }
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(produdctID);
        AlibcTrade.show(context, alibcDetailPage, MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(),
                MyApplication.getExParams(), new MTradeCallback());
    }


    /**
     * Toggles typeLayout between 0 and 1, recomputes the item size and swaps the button icon. A
     * new adapter over the same list and click handler is then installed, so items are kept but
     * rebound at the new size. mInit must have run first.
     */
    public void setTypeLayout() {
        if (typeLayout == 0) {
            typeLayout = 1;
            // 122/375 of the screen width, e.g. 1080 gives 351.
            layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 122 / 375, AppInfoHelper.getPhoneWidth(context) * 122 / 375);
            imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_1);
        } else {
            typeLayout = 0;
            layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2, (AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2);
            imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);
        }
        productsRecyclerAdapter = new ProductsRecyclerAdapter(context, list, layoutParams, typeLayout);
        productsRecyclerAdapter.setActionInterface(actionInterface);
        rlv.setAdapter(productsRecyclerAdapter);
    }

    public void moveTop() {
        // Scrolls smoothly back to the first item.
        rlv.smoothScrollToPosition(0);
    }


    /**
     * 访问，并记录
     *
     * @param productId
     */
    private void browseLoad(String productId) {
        // Posts user id and product id to API_BROWSE; both callbacks are empty.
        Map<String, String> params = new HashMap<>();
        params.put("userid", LoginHelper.getUserId());
        params.put("id", productId);
        HttpActionImpl.getInstance().post_Action(context, URLAPI.API_BROWSE, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    private DoActionInterface doActionInterface;

    /**
     * Stores the listener and replaces any earlier one.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Callback that receives a name, an id and an rid.
     */
    public interface DoActionInterface {
        void doChoseItem(String name, String id, String rid);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
