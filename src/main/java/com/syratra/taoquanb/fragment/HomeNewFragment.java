/*
 * Builds the home screen: a MagicHeaderViewPager goes into a layout of the host activity, with a
 * header holding a carousel, a category grid, an entry image and four shortcut images, and one tab
 * per top-level category. onActivityCreated runs mInit first, then three requests whose callbacks
 * fill the grid and tabs, the carousel and the entry image, then click listeners that open search,
 * browser or product screens. Callbacks and listeners share fields: the grid adapter holds
 * cateBeans itself, and the click handlers read adBeans, adTitle and adUrl at tap time.
 */
package com.syratra.taoquanb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calravo.mhvp.core.MagicHeaderUtils;
import com.calravo.mhvp.core.MagicHeaderViewPager;
import com.calravo.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseFragment;
import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.NineProductsActivity;
import com.syratra.taoquanb.activity.ProductsActivity;
import com.syratra.taoquanb.activity.SearchActivity;
import com.syratra.taoquanb.adapter.CategoryGridViewAdapter;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.fragment.home.MagicPagerAdapter;
import com.syratra.taoquanb.imageloader.GlideImageLoader;
import com.syratra.taoquanb.myhelper.AppInfoHelper;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.myview.MGridView;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.BannarBean;
import com.syratra.taoquanb.vo.CategoryBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页
 */

public class HomeNewFragment extends BaseFragment {
    /**
     * Set in onAttach and used for every view lookup, inflation and startActivity here, so nothing
     * below may run before the fragment is attached.
     */
    private Activity context;
    private MagicHeaderViewPager mMagicHeaderViewPager;
    private MagicPagerAdapter mPagerAdapter;
    private TextView tvSearch;
    private RelativeLayout rlBannar;
    private View mheader;
    private CategoryBean cateBean;
    /**
     * The same list object is handed to CategoryGridViewAdapter, so it is cleared and refilled in
     * place, never replaced.
     */
    private List<CategoryBean.DataBean.ListBean> cateBeans;
    private List<CategoryBean.DataBean.AllListBean> allCateBeans;
    /**
     * Names of the top-level categories, rebuilt in the same order as allCateBeans on each
     * category response.
     */
    private List<String> cateNames;
    private MGridView gvCate;
    private CategoryGridViewAdapter categoryGridViewAdapter;
    private BannarBean bannarBean;
    /**
     * Replaced by the parsed list on each banner response; the carousel click handler reads it at
     * tap time.
     */
    private List<BannarBean.DataBean.ListBean> adBeans;
    /**
     * Picture addresses in the same order as adBeans, handed to the carousel.
     */
    private List<String> imgBans;
    private BannarBean rkBannarBean;
    private List<BannarBean.DataBean.ListBean> rkBeans;
    private Banner banner;
    private LinearLayout llRukou, llType;
    private ImageView ivRukou, ivType1, ivType2, ivType3, ivType4;
    private String adTitle, adUrl, adPic;//入口的url跳转,title标题,pic入口图

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as an Activity rather than a plain Context because findViewById and startActivity
        // are called on it.
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mInit must come first, because the load callbacks and the listeners use the views and
        // lists it creates. The listeners can be attached before any response arrives, because
        // they read the fields only when tapped.
        mInit();
        mLoadCate();
        mLoadBan();
        mLoadAd();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
        cateBeans = new ArrayList<>();
        allCateBeans = new ArrayList<>();
        cateNames = new ArrayList<>();
        tvSearch = (TextView) context.findViewById(R.id.tv_search);
        // The anonymous subclass overrides initTabsArea to inflate a 42 dp, full-width tab bar and
        // style its strip with the app's colours. The strip's indicator takes the main colour, and
        // the divider is transparent with no underline.
        mMagicHeaderViewPager = new MagicHeaderViewPager(context) {
            @Override
            protected void initTabsArea(LinearLayout linearLayout) {
                ViewGroup tabsArea = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.magic_layout_tabs, null);
                linearLayout.addView(tabsArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MagicHeaderUtils.dp2px(context, 42)));
                PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) tabsArea.findViewById(R.id.tabs);
                tabs.setTextColor(0xFF000000);
                tabs.setBackgroundColor(Color.WHITE);
                tabs.setPhoneWidth(AppInfoHelper.getPhoneWidth(context));
                tabs.setIndicatorHeight(SomeUtil.convertToDp(context, 2));
                tabs.setUnderlineHeight(0);
                tabs.setDividerColor(getResources().getColor(R.color.transparent));
                tabs.setTextColor(getResources().getColor(R.color.word_color1));
                tabs.setTabIndicatorTextColor(getResources().getColor(R.color.colorMain));
                tabs.setIndicatorColor(getResources().getColor(R.color.colorMain));

                setTabsArea(tabsArea);
                setPagerSlidingTabStrip(tabs);

            }


        };
        // The parent is looked up in the activity's own layout, not in this fragment's view. It
        // must exist there and be a LinearLayout for the cast and addView to work.
        LinearLayout parentView = (LinearLayout) context.findViewById(R.id.mhvp_parent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        parentView.addView(mMagicHeaderViewPager, layoutParams);
        mMagicHeaderViewPager.setTabOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The header is built only after the pager exists, because initCustomHeader ends by adding
        // the header to it.
        initCustomHeader();

    }

    private void initCustomHeader() {
        mheader = LayoutInflater.from(context).inflate(R.layout.magic_header_layout, null);
        gvCate = (MGridView) mheader.findViewById(R.id.gv_cate);
        banner = (Banner) mheader.findViewById(R.id.banner);
        rlBannar = (RelativeLayout) mheader.findViewById(R.id.rl_bannar);
        ivType1 = (ImageView) mheader.findViewById(R.id.iv_type_1);
        ivType2 = (ImageView) mheader.findViewById(R.id.iv_type_2);
        ivType3 = (ImageView) mheader.findViewById(R.id.iv_type_3);
        ivType4 = (ImageView) mheader.findViewById(R.id.iv_type_4);
        llType = (LinearLayout) mheader.findViewById(R.id.ll_type);
        llRukou = (LinearLayout) mheader.findViewById(R.id.ll_rukou);
        ivRukou = (ImageView) mheader.findViewById(R.id.iv_rukou);

        // Both header blocks are sized from the screen width in proportion to a 375-wide design.
        // For a width of 1080, the carousel is 1080*144/375 = 414 (integer division drops .72) and
        // the type row is 1080*180/375 = 518. Multiplying before dividing keeps the fraction loss
        // to under one pixel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context), AppInfoHelper.getPhoneWidth(context) * 144 / 375);
        rlBannar.setLayoutParams(params);
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context), AppInfoHelper.getPhoneWidth(context) * 180 / 375);
        llType.setLayoutParams(params_1);
        adBeans = new ArrayList<>();
        rkBeans = new ArrayList<>();
        imgBans = new ArrayList<>();
        // The adapter is given cateBeans by reference, which is why later code only mutates that
        // list and calls notifyDataSetChanged.
        categoryGridViewAdapter = new CategoryGridViewAdapter(context, cateBeans);
        gvCate.setAdapter(categoryGridViewAdapter);
        mMagicHeaderViewPager.addHeaderView(mheader);
    }

    //加载轮播图数据
    private void mLoadBan() {
        HttpActionImpl.getInstance().get_Action(context, URLAPI.API_CATE_BAN, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                //分类的广告
                bannarBean = (BannarBean) JsonUtil.getInstance().jsonObj(result, BannarBean.class);
                // adBeans is replaced even when the new list is null or empty. In that case the
                // carousel is not restarted, and imgBans keeps whatever it held before.
                adBeans = bannarBean.getData().getList();
                if (adBeans != null && adBeans.size() != 0) {
                    // imgBans is cleared before refilling, so a repeated response does not append
                    // duplicate pictures.
                    imgBans.clear();
                    for (BannarBean.DataBean.ListBean adBean : adBeans) {
                        imgBans.add(adBean.getPic());
                    }
                    // The carousel is configured and started only once there are pictures: circle
                    // indicator centred, 4500 ms per slide, images drawn by MGlideImageLoader.
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setImageLoader(new MGlideImageLoader());
                    banner.setImages(imgBans);
                    banner.setDelayTime(4500);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    banner.start();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //加载分类数据
    private void mLoadCate() {
        HttpActionImpl.getInstance().get_Action(context, URLAPI.API_getCategoryList, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                cateBean = (CategoryBean) JsonUtil.getInstance().jsonObj(result, CategoryBean.class);
                List<CategoryBean.DataBean.ListBean> cates = cateBean.getData().getList();
                // A missing or empty list is turned into an empty one, so the grid is still
                // cleared and refreshed below.
                if (cates == null || cates.size() == 0) {
                    cates = new ArrayList<>();
                }
                //正好9条时追加一个“更多”项
                cateBeans.clear();
                cateBeans.addAll(cates);
                // Only a count of exactly 9 gets the extra placeholder. For example, 9 server
                // items give 10 cells with the placeholder last, while 8 or 10 items are shown as
                // they are.
                if (cateBeans.size() == 9) {
                    CategoryBean.DataBean.ListBean cb = new CategoryBean.DataBean.ListBean();
                    cb.setCid(-1);//cid为-1时显示更多功能
                    cateBeans.add(cb);
                }
                // Needed because the adapter holds cateBeans itself and is not told of the
                // in-place changes otherwise.
                categoryGridViewAdapter.notifyDataSetChanged();

                //全部分类
                List<CategoryBean.DataBean.AllListBean> allCates = cateBean.getData().getAllList();
                // With no top-level categories, a message is shown and the method returns before
                // any pager adapter is set. The grid above has still been refreshed.
                if (allCates == null || allCates.size() == 0) {
                    displayMessage("暂无分类数据");
                    return;
                }
                allCateBeans.clear();
                cateNames.clear();
                allCateBeans.addAll(allCates);
                for (CategoryBean.DataBean.AllListBean allCateBean : allCateBeans) {
                    cateNames.add(allCateBean.getName());
                }
                // 设置ViewPager的适配器
                mPagerAdapter = new MagicPagerAdapter(getChildFragmentManager(), allCateBeans);
                mMagicHeaderViewPager.setPagerAdapter(mPagerAdapter);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //加载入口广告
    private void mLoadAd() {
        HttpActionImpl.getInstance().get_Action(context, URLAPI.API_getAdList, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                rkBannarBean = (BannarBean) JsonUtil.getInstance().jsonObj(result, BannarBean.class);
                rkBeans = rkBannarBean.getData().getList();
                // With no entries, the whole entry block is hidden, and adTitle, adUrl and adPic
                // keep their earlier values.
                if (rkBeans == null || rkBeans.size() == 0) {
                    llRukou.setVisibility(View.GONE);
                    return;
                }
                // Only the first entry is used, even when the list holds more.
                adTitle = rkBeans.get(0).getName();
                adPic = rkBeans.get(0).getPic();
                adUrl = rkBeans.get(0).getUrl();
                GlideImageLoader.getInstance().displayImage(context, adPic, ivRukou, true, 0);
                llRukou.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                // A failed request also hides the entry block, so it never shows an image that was
                // never loaded.
                llRukou.setVisibility(View.GONE);
            }
        });
    }

    //事件监听
    private void mListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SearchActivity.class);
                context.startActivity(i);

            }
        });

        //bannder点击监听
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions are treated as 1-based: 0 is ignored and position p opens adBeans item
                // p-1. For example, with 3 ads, position 3 opens index 2, while position 4 gives 3
                // <= 3 and returns. The size checks also cover a tap before any banner response.
                if (position == 0 || adBeans == null || adBeans.size() == 0 || adBeans.size() <= position - 1) {
                    return;
                }
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("isFrom", 1);
                intent.putExtra("title", adBeans.get(position - 1).getName());
                intent.putExtra("url", adBeans.get(position - 1).getUrl());
                context.startActivity(intent);
            }
        });
        //入口点击
        ivRukou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and URL are read at tap time, so a tap before the entry response arrives
                // sends null extras.
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("isFrom", 1);
                intent.putExtra("title", adTitle);
                intent.putExtra("url", adUrl);
                context.startActivity(intent);
            }
        });
        //每日热推
        ivType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProductsActivity is opened from three shortcuts that differ only in isFrom (1, 2
                // or 3) and title. The 9.9 shortcut instead opens NineProductsActivity with a
                // title only.
                Intent intent = new Intent(context, ProductsActivity.class);
                intent.putExtra("isFrom", 1);
                intent.putExtra("title", "每日热推");
                context.startActivity(intent);
            }
        });
        //9.9包邮
        ivType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NineProductsActivity.class);
                intent.putExtra("title", "9.9包邮");
                context.startActivity(intent);
            }
        });
        //淘抢购
        ivType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductsActivity.class);
                intent.putExtra("isFrom", 2);
                intent.putExtra("title", "淘抢购");
                context.startActivity(intent);
            }
        });
        //聚划算
        ivType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductsActivity.class);
                intent.putExtra("isFrom", 3);
                intent.putExtra("title", "聚划算");
                context.startActivity(intent);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshShow runs on every resume, including the first one after onActivityCreated.
        refreshShow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshShow() {

    }

    //轮播图片的加载框架
    public class MGlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide loads the path at high priority, fitted inside the view, with disk caching of
            // both the source and the resized result. It shows a half-size thumbnail first and
            // cross-fades to the full image.
            Glide.with(context)             //配置上下文
                    .load(path)      //设置图片路径
                    .fitCenter()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)   //缓存全尺寸
                    .thumbnail(0.5f)
                    .crossFade()
                    .into(imageView);      //显示到ImageView
        }
    }
}
