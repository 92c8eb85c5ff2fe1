/*
 * Shows a paged, refreshable product list for one category in an LFRecyclerView, and on a tap
 * records a browse and opens either a coupon web page or an item detail page. onCreate reads the
 * category id from the arguments; onActivityCreated then builds the adapter, fetches page one and
 * wires the refresh and load-more listeners. The shared list is filled by the mLoad callback and
 * read by both the adapter and the tap handler, while page_no is the cursor that refresh resets
 * and load-more advances. setTypeLayout switches between two item sizes by swapping in a new
 * adapter over the same list.
 */
package com.syratra.taoquanb.fragment.cate;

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

public class CateListFragment extends BaseFragment {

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

    private ProductsBean productsBean;
    private List<ProductsBean.DataBean.ListBean> list;
    private ProductsRecyclerAdapter productsRecyclerAdapter;
    private ProductsRecyclerAdapter.ActionInterface actionInterface;

    private Activity context;

    private int page_no = 1;
    private int page_size = 20;

    private int typeLayout = 0;
    private int type = -1;
    private LinearLayout.LayoutParams layoutParams;

    private DoActionInterface doActionInterface;

    private int currentItem = 0;


    /**
     * The id travels in the arguments under "type". When no arguments arrive, onCreate leaves the
     * default -1, and mLoad then sends an empty cid.
     */
    public static CateListFragment newInstance(int type) {

        CateListFragment fragment = new CateListFragment();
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the HTTP helpers, the adapter, the size helpers and for starting activities.
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mInit has to run first, because it creates the list and adapter that the mLoad success
        // callback clears, fills and notifies.
        mInit();
        mLoad();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rlv.setLayoutManager(manager);
        // Load-more starts off and is turned on by mLoad only when a response says more pages
        // exist.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);

        list = new ArrayList<>();
        imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);

        // Square image side equals half of (screen width minus SomeUtil.convertToDp(context, 6)).
        // For example, with width 1080 and that helper returning 18, the side is (1080 - 18) / 2 =
        // 531.
        layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2,
                (AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2);//商品大图长宽比例


        productsRecyclerAdapter = new ProductsRecyclerAdapter(context, list,
                layoutParams, typeLayout);
        // The listener is also kept in actionInterface so that setTypeLayout can attach it to the
        // replacement adapter.
        productsRecyclerAdapter.setActionInterface(actionInterface = new ProductsRecyclerAdapter.ActionInterface() {
            @Override
            public void doChoseProduct(int position) {

                // Returns silently when the list is empty or the tapped entry is null.
                if (list == null || list.size() == 0 || list.get(position) == null) {
                    return;
                }
                // The browse record is posted before navigation, and its result is ignored.
                browseLoad(list.get(position).getId());

                // An empty href opens the detail page by goods id. Otherwise the href is loaded in
                // BrowserActivity with a fixed title.
                if (SomeUtil.isStrNull(list.get(position).getHref())) {//非优惠券商品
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

        // With type 5 and page_no 2 the query is "?cid=5&page=2&sort=sell". With type -1 it
        // becomes "?cid=&page=…".
        String url = URLAPI.API_PRODUCT + "?cid=" + (type == -1 ? "" : type) + "&page=" + page_no + "&sort=" + "sell";
        HttpActionImpl.getInstance().get_Action(context, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {
                // Both indicators are stopped, because either a refresh or a load-more may have
                // started this request.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();

                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(response, ProductsBean.class);

                List<ProductsBean.DataBean.ListBean> temp = productsBean.getData().getList();
                // A missing or empty page becomes an empty list. On page 1 the old items are still
                // cleared and the adapter is notified, so a refresh can leave the view empty.
                if (temp == null || temp.size() == 0) {
                    temp = new ArrayList<>();
                }
                // Page 1 replaces the contents, and later pages append to them.
                if (page_no == 1) {
                    list.clear();
                }
                // The end flag from the server decides whether a further scroll may trigger
                // onLoadMore.
                if (productsBean.getData().isIsEnd()) {
                    rlv.setLoadMore(false);
                } else {
                    rlv.setLoadMore(true);
                }
                list.addAll(temp);
                productsRecyclerAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String response) {
                // On failure, refresh stops with a false result and load-more is disabled until a
                // later success enables it again.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                if (page_no == 1) {
                }
                dialogDismiss();
            }


        });
    }


    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, which makes the success callback clear the list.
                page_no = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // page_no is advanced before the request is sent, so the callback sees the new
                // page number.
                page_no++;
                mLoad();
            }
        });

    }

    public void openDetailPage(String itemId) {

        // Without an Alibc login this only starts the login and returns. The detail page does not
        // open until a later tap.
        if (!MyApplication.isAlibcLogin()) {
            AlibcLoginHelper.alibcLogin(context);
            return;
        }
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(itemId);
        AlibcTrade.show(context, alibcDetailPage, MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(), MyApplication.getExParams(), new MTradeCallback());

    }

    public void setTypeLayout() {
        // typeLayout 0 switches to 1, with a side of 122/375 of the screen width. For example,
        // 1080 * 122 / 375 = 351 in integer division.
        if (typeLayout == 0) {//列表模式切换到块状
            typeLayout = 1;
            layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 122 / 375,
                    AppInfoHelper.getPhoneWidth(context) * 122 / 375);
            imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_1);
        } else {
            typeLayout = 0;
            layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2,
                    (AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToDp(context, 6)) / 2);
            imgbtnLayout.setBackgroundResource(R.mipmap.icon_main_layout_2);
        }
        // The layout type and sizes only enter through the constructor, so a new adapter is built.
        // It reuses the same list and tap listener, which keeps both the data and the click
        // handling.
        productsRecyclerAdapter = new ProductsRecyclerAdapter(context, list,
                layoutParams, typeLayout);
        productsRecyclerAdapter.setActionInterface(actionInterface);
        rlv.setAdapter(productsRecyclerAdapter);
    }

    public void moveTop() {
        rlv.smoothScrollToPosition(0);
    }

    private void browseLoad(String goodsId) {
        final Map<String, String> params = new HashMap<>();

        // Sends the current user id and the product id. Both callbacks ignore the outcome.
        params.put("userid", LoginHelper.getUserId());
        params.put("id", goodsId);
        HttpActionImpl.getInstance().post_Action(context, URLAPI.API_BROWSE, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {


            }

            @Override
            public void onFailure(String response) {

            }
        });
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    public interface DoActionInterface {

        void doChoseItem(String id, String title, String url);

    }
}
