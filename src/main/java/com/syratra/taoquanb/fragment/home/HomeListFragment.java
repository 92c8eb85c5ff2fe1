/*
 * Shows one unpaged batch of products for a category as an inner list registered with the outer
 * scroller from AbsDemoFragment. The whole list is reloaded on every resume. The view is inflated
 * once and handed back on later onCreateView calls, so scroll registration and the adapter survive
 * view recreation. A tap records a browse and then opens either a coupon page or the item detail
 * page. The category id comes from the arguments, with -1 meaning no category.
 */
package com.syratra.taoquanb.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.calravo.mhvp.core.InnerListView;
import com.calravo.mhvp.core.InnerScroller;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.AbsDemoFragment;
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

public class HomeListFragment extends AbsDemoFragment implements MagicProductsListViewAdapter.ActionInterface{


    protected View viewThis;
    protected InnerListView mListView;
    private MagicProductsListViewAdapter productsListAdapter;
    private List<ProductsBean.DataBean.ListBean> list;
    private LinearLayout.LayoutParams layoutParams;
    private ProductsBean productsBean;
    private int page = 1;
    private int pageSize = 10;

    private Activity context;
    private String title = "全部";
    private int type = -1;

    /**
     * Returns null until onCreateView has inflated the list.
     */
    @Override
    public InnerScroller getInnerScroller() {
        return mListView;
    }

    /**
     * Only type goes into the bundle. When no arguments arrive, onCreate keeps -1.
     */
    public static HomeListFragment newInstance(int type,String title) {

        HomeListFragment fragment = new HomeListFragment();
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
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once built, the same view is reused. It is first detached from its old parent, because
        // Android refuses to add a view that already has a parent.
        if (mListView != null && viewThis != null) {//防止重复创建
            if (viewThis.getParent() != null) {
                ((ViewGroup) viewThis.getParent()).removeView(viewThis);
            }
            return viewThis;
        }
        // The layout root must be an InnerListView, or the cast below throws.
        viewThis = inflater.inflate(R.layout.magic_fragment_list, null);
        mListView = (InnerListView) viewThis;
        mListView.setSelector(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        // mOuterScroller and mIndex come from AbsDemoFragment and tie this list to its page slot
        // in the outer scroller.
        mListView.register2Outer(mOuterScroller, mIndex);
        // A transparent empty view of full height is shown while the list has no items.
        View emptyView = new View(getActivity());
        emptyView.setBackgroundColor(0);
        mListView.setCustomEmptyView(emptyView);
        mListView.setCustomEmptyViewHeight(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mListView.setContentAutoCompletionColor(0);
        return viewThis;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is left to onResume, so the first request happens after the adapter exists.
        mInit();
        mListener();
    }

    private void mInit() {

        list = new ArrayList<>();


        // Image side is 122/375 of the screen width. On a 375-wide screen that gives 122.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 122 / 375,AppInfoHelper.getPhoneWidth(context) * 122 / 375);
        productsListAdapter = new MagicProductsListViewAdapter(context, list, layoutParams);
        productsListAdapter.setActionInterface(this);
        mListView.setAdapter(productsListAdapter);
    }


    private void mLoad() {

        // Only cid is sent, so no paging is involved and each call fetches the whole batch.
        String url = URLAPI.API_HOME_PRODUCT + "?cid=" + (type == -1 ? "" : type);
        HttpActionImpl.getInstance().get_Action(context, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String response) {

                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(response, ProductsBean.class);

                List<ProductsBean.DataBean.ListBean> temp = productsBean.getData().getList();
                // Unlike the category list, an empty response leaves the previously shown items in
                // place.
                if (temp == null || temp.size() == 0) {
                    return;
                }
                list.clear();
                list.addAll(temp);
                productsListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String response) {

            }
        });
    }
    private void mListener() {
    }

    @Override
    public void onResume() {

        super.onResume();
        // Each resume refetches the batch and replaces the list contents in full.
        mLoad();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void doChoseProduct(int position) {

        // Same flow as the category list: a browse record, then the detail page for an empty href,
        // otherwise the coupon URL in BrowserActivity.
        browseLoad(list.get(position).getId());
        if(SomeUtil.isStrNull(list.get(position).getHref())){//非优惠券商品
            openDetailPage(list.get(position).getGoodsID());

        }else {
            Intent intent=new Intent(context,BrowserActivity.class);
            intent.putExtra("title","优惠券");
            intent.putExtra("url",list.get(position).getHref());
            context.startActivity(intent);

        }
    }
    private void browseLoad(String goodsId) {
        final Map<String, String> params = new HashMap<>();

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

    public void openDetailPage(String itemId){

        // Without an Alibc login this starts the login and returns without opening the page.
        if(!MyApplication.isAlibcLogin()){
            AlibcLoginHelper.alibcLogin(context);
            return;
        }
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(itemId);
        AlibcTrade.show(context, alibcDetailPage, MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(), MyApplication.getExParams(), new MTradeCallback());

    }

}
