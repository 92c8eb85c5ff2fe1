/*
 * Shows one category of home-page products in a pull-to-refresh list that sits inside an outer
 * scrolling container. The category comes from the arguments in onCreate. The view is built once
 * in onCreateView and reused afterwards, and onActivityCreated attaches an adapter over a shared
 * item list. Products are fetched on every resume and every pull, and a successful fetch replaces
 * the whole list. Tapping a row records a browse, then opens either an Alibc detail page or an
 * in-app browser.
 */
package com.syratra.taoquanb.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.calravo.mhvp.integrated.ptr.PullToRefreshInnerListView;
import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.adapter.MagicProductsListViewAdapter;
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

/**
 * Serves as the adapter's action handler (doChoseProduct, openDetailPage) and as the
 * pull-to-refresh listener (onRefresh).
 */
public class MagicPullToRefreshListFragment extends HomeListFragment {
    public static final String TAG = "sz[InnerPullToRefresh]";
    private MagicProductsListViewAdapter productsListAdapter;

    private int page = 1;
    private int pageSize = 10;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Created in mInit and handed to the adapter, so clear and addAll in mLoad change what the
     * adapter shows without swapping the reference.
     */
    private List<ProductsBean.DataBean.ListBean> list;
    /**
     * Set in onAttach; the requests, item sizes and Intents below all use it, so they need the
     * fragment to be attached.
     */
    private Activity context;
    private ProductsBean productsBean;
    private String title = "全部";
    private int type = -1;    //全部

    //滑动的listview（PullToRefreshList）
    protected View viewThis;
    protected PullToRefreshInnerListView mPullToRefreshListView;

    /**
     * Only type goes into the arguments Bundle, so onCreate can read it back if the fragment is
     * recreated; -1 selects all categories.
     */
    public static MagicPullToRefreshListFragment newInstance(int type, String title) {
        MagicPullToRefreshListFragment fragment = new MagicPullToRefreshListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays -1 and mLoad sends an empty cid.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view from an earlier call. It is detached from its old parent first, because
        // Android will not add a view that already has a parent.
        if (null != mListView && viewThis != null) {
            // viewThis holds the previously created view
            if (viewThis.getParent() != null) {
                ((ViewGroup)viewThis.getParent()).removeView(viewThis);
            }
            return viewThis;
        }

        // Inflated without a parent; the container argument is not used.
        viewThis = inflater.inflate(R.layout.magic_fragment_pulltorefresh_list, null);
        mPullToRefreshListView = (PullToRefreshInnerListView)viewThis.findViewById(R.id.pull_refresh_inner_listview);
        mPullToRefreshListView.setScaleRefreshing(0.568f);
        //下拉刷新参数设定
        if (null != mPullToRefreshListView) {
            mPullToRefreshListView.setOnRefreshListener(this);
        }
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setSelector(new ColorDrawable(0)); // 取消圆点
        mListView.setDividerHeight(0); // 取消分割线
        // Registers the inner list with the inherited outer scroller under this fragment's
        // inherited index.
        mListView.register2Outer(mOuterScroller, mIndex);
        // A transparent placeholder set as the list's custom empty view.
        View emptyView = new View(getActivity());
        emptyView.setBackgroundColor(Color.TRANSPARENT);
        mListView.setCustomEmptyView(emptyView);
        mListView.setCustomEmptyViewHeight(ViewGroup.LayoutParams.MATCH_PARENT, -1000);
        mListView.setContentAutoCompletionColor(Color.TRANSPARENT);

        return viewThis;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mInit must come before any mLoad response arrives, since the callbacks write to list and
        // productsListAdapter; the first load starts in onResume, which runs after this.
        mInit();
        mListener();
    }

    private void mInit() {
        list = new ArrayList<>();
        // Square item image sized to 122/375 of the screen width. The multiplication comes before
        // the integer division, e.g. a width of 1080 gives 1080*122/375 = 351.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 122 / 375, AppInfoHelper.getPhoneWidth(context) * 122 / 375);
        productsListAdapter = new MagicProductsListViewAdapter(context, list, layoutParams);
        productsListAdapter.setActionInterface(this);
        mListView.setAdapter(productsListAdapter);
    }


    private void mLoad() {
        // type -1 sends an empty cid ("?cid="), while type 5 gives "?cid=5". No page is sent, so
        // each load fetches a single batch.
        String url = URLAPI.API_HOME_PRODUCT + "?cid=" + (type == -1 ? "" : type);
        HttpActionImpl.getInstance().get_Action(context, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // Ends the pull animation on the inner scroller's receive view before parsing, so
                // it stops even when no items come back.
                if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                    ((PullToRefreshBase)getInnerScroller().getReceiveView()).onRefreshComplete();
                }
                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(result, ProductsBean.class);
                List<ProductsBean.DataBean.ListBean> templist = productsBean.getData().getList();
                // An empty or missing list returns early and leaves the items already shown in
                // place.
                if (templist == null || templist.size() == 0) {
                    return;
                }
                // Replaces rather than appends, because every load sends the same request.
                list.clear();
                list.addAll(templist);
                productsListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String error) {
                // On failure only the refresh indicator is closed; the current items stay.
                if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                    ((PullToRefreshBase)getInnerScroller().getReceiveView()).onRefreshComplete();
                }
            }
        });
    }

    //刷新
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull triggers the same full reload as a resume.
        mLoad();
    }

    private void mListener() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a detail page or the browser refreshes the
        // list.
        mLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




    @Override
    public void doChoseProduct(int position) {
        // The browse record is posted before navigating and its result is ignored; position
        // indexes the shared list directly.
        browseLoad(list.get(position).getId());
        // Items for which SomeUtil.isStrNull(href) is true open the Alibc detail page by goods ID.
        // Others open their href in BrowserActivity under the title "优惠券".
        if (SomeUtil.isStrNull(list.get(position).getHref())) {
            openDetailPage(list.get(position).getGoodsID());
        } else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("title", "优惠券");
            intent.putExtra("url", list.get(position).getHref());
            context.startActivity(intent);
        }
    }

    /**
     * 访问，并记录
     *
     * @param productId
     */
    private void browseLoad(String productId) {
        // Sends the current user id and the product id to API_BROWSE; both callbacks are empty, so
        // a failure has no visible effect.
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

    @Override
    public void openDetailPage(String produdctID) {
        // Without an Alibc session it starts login and returns, so the user must pick the product
        // again after logging in.
        if (!AlibcLogin.getInstance().isLogin()) {
            AlibcLoginHelper.alibcLogin(context);
            return;
        }
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(produdctID);
        // Opens the detail page with the app-wide show, taoke and extra parameters held by
        // MyApplication.
        AlibcTrade.show(context, alibcDetailPage, MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(),
                MyApplication.getExParams(), new MTradeCallback());
    }
}
