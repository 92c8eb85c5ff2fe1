/*
 * The fragment runs the home screen. After the activity is created, it builds a one-column product
 * list whose header holds an ad banner, a category grid and a second category tab strip, and then
 * requests categories and banner ads. When the category response arrives, it fills the grid and
 * two mirrored tab strips and then starts the first product request. Products are paged through
 * the shared fields cateId and page_no. Pull-to-refresh and tab changes reset page_no to 1, and
 * load-more raises it by one. A scroll listener fades the title bar and shows a pinned copy of the
 * category strip. Tapping a product records a browse, then opens either a coupon link in a browser
 * screen or a Baichuan detail page.
 */
package com.syratra.taoquanb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseFragment;
import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.SearchActivity;
import com.syratra.taoquanb.adapter.CategoryGridViewAdapter;
import com.syratra.taoquanb.adapter.HomeProductsRecyclerAdapter;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.myhelper.AlibcLoginHelper;
import com.syratra.taoquanb.myhelper.AppInfoHelper;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myinterfaces.MTradeCallback;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.myview.HorizontalSlidingTabStrip;
import com.syratra.taoquanb.myview.MGridView;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.BannarBean;
import com.syratra.taoquanb.vo.CategoryBean;
import com.syratra.taoquanb.vo.ProductsBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * It implements the product adapter's ActionInterface because mInit registers this fragment with
 * the adapter, and that is how item taps arrive in doChoseProduct.
 */
public class HomeFragment extends BaseFragment implements HomeProductsRecyclerAdapter.ActionInterface {

    /**
     * The tab strip in the fragment layout is the pinned copy, wrapped by llMallCate. It stays
     * hidden until the header's strip scrolls under the title.
     */
    @BindView(R.id.tabs)
    HorizontalSlidingTabStrip tabs;
    /**
     * The strip lives inside the list header, so it is found in mInit rather than bound, and it
     * scrolls away with the list.
     */
    private HorizontalSlidingTabStrip tabsCate;
    @BindView(R.id.imgbtn_top)
    ImageButton imgbtnTop;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_mall_cate)
    LinearLayout llMallCate;

    /**
     * It is set in onAttach, and most of the code below uses it instead of getActivity() for
     * inflating, sizing and starting activities.
     */
    private Activity context;
    private View mheader;
    private MGridView gvCate;
    private Banner banner;
    private List<ImageView> ivTypes;
    private RelativeLayout rlBannar;
    private ImageView ivType1, ivType2, ivType3, ivType4;//分类图片
    private ImageView ivRukou;
    private List<ImageView> ivCategorys;
    private List<TextView> tvCategorys;
    private LinearLayout llType;
    private HomeProductsRecyclerAdapter productsRecyclerAdapter;
    /**
     * The page number is 1-based. A value of 1 means the next response replaces the list, and any
     * higher value means it is appended.
     */
    private int page_no = 1;
    private int page_size = 20;
    private List<CategoryBean.DataBean.ListBean> cateBeans;
    private List<CategoryBean.DataBean.AllListBean> allCateBeans;
    private List<String> cateNames;// tabs的标题
    private List<BannarBean.DataBean.ListBean> adBeans;
    private List<String> imgBans;//广告图片的地址
    private List<ProductsBean.DataBean.ListBean> list;
    private BannarBean bannarBean;
    private ProductsBean productsBean;
    private CategoryBean cateBean;
    /**
     * These are window Y coordinates, recomputed on every scroll callback and compared to decide
     * the title colour and pinned-strip visibility.
     */
    private int titleBottomY = 0, gridTopY = 0, tabsCateTopY = 0;
    private CategoryGridViewAdapter categoryGridViewAdapter;
    /**
     * The value -1 is sent as an empty cid. The initial 0 is overwritten with -1 before the first
     * product request in mLoadCate.
     */
    private int cateId = 0;// -1：全部
    /**
     * Index 0 is the extra "全部" tab, and index i > 0 maps to allCateBeans.get(i - 1).
     */
    private int currentItem = 0;// 选择的位置
    private int height = 50;
    /**
     * It holds the vertical scroll summed since the category grid passed the title bottom. It is
     * reset to 0 whenever the grid is below the title again.
     */
    private int overallYScroll = 0;
    private LinearLayout ll_rukou;
    /**
     * mInit reuses this for three sizes in turn. Only the last one, the square product image size,
     * is handed on to the product adapter.
     */
    private LinearLayout.LayoutParams layoutParams;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * mInit has to run first, because the loaders and mListener all use the views, lists and
     * adapters it creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mInit();
        mLoadCate();
        mLoadBan();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
        // A grid layout with span count 1 lays items out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rlv.setLayoutManager(manager);
        // Load-more starts off and is only switched on once a product page comes back with at
        // least 10 items.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);
        rlv.setNoDateShow();
        // Inflated without a parent, so the XML root's layout_* attributes are ignored.
        mheader = context.getLayoutInflater().inflate(R.layout.header_home_item, null);
        gvCate = (MGridView) mheader.findViewById(R.id.gv_cate);
        banner = (Banner) mheader.findViewById(R.id.banner);
        rlBannar = (RelativeLayout) mheader.findViewById(R.id.rl_bannar);// 广告图片布局
        ivType1 = (ImageView) mheader.findViewById(R.id.iv_type_1);
        ivType2 = (ImageView) mheader.findViewById(R.id.iv_type_2);
        ivType3 = (ImageView) mheader.findViewById(R.id.iv_type_3);
        ivType4 = (ImageView) mheader.findViewById(R.id.iv_type_4);
        llType = (LinearLayout) mheader.findViewById(R.id.ll_type);
        ll_rukou = (LinearLayout) mheader.findViewById(R.id.ll_rukou);// 入口
        ivRukou = (ImageView) mheader.findViewById(R.id.iv_rukou);// 入口
        tabsCate = (HorizontalSlidingTabStrip) mheader.findViewById(R.id.tabs_cate);

        // The banner keeps a 375:144 ratio to the screen width. With a width of 1080 px, the
        // height is 1080*144/375 = 414 after integer division.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context), AppInfoHelper.getPhoneWidth(context) * 144 / 375);
        rlBannar.setLayoutParams(layoutParams);
        // The type row uses the same scheme at 170/375, so a 1080 px width gives 489.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context), AppInfoHelper.getPhoneWidth(context) * 170 / 375);
        llType.setLayoutParams(layoutParams);

        rlv.setHeaderView(mheader);
        // cateBeans and list are handed to adapters below. Later code refills them with
        // clear/addAll plus notifyDataSetChanged, so the references are kept.
        adBeans = new ArrayList<>();
        cateBeans = new ArrayList<>();
        allCateBeans = new ArrayList<>();
        cateNames = new ArrayList<>();
        list = new ArrayList<>();
        imgBans = new ArrayList<>();
        categoryGridViewAdapter = new CategoryGridViewAdapter(context, cateBeans);
        gvCate.setAdapter(categoryGridViewAdapter);
        // Product images are square at 122/375 of the screen width, which is 351 px on a 1080 px
        // screen.
        layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 122 / 375, AppInfoHelper.getPhoneWidth(context) * 122 / 375);
        productsRecyclerAdapter = new HomeProductsRecyclerAdapter(context, list, layoutParams);
        productsRecyclerAdapter.setActionInterface(this);
        rlv.setAdapter(productsRecyclerAdapter);
    }

    /**
     * 加载广告图片
     */
    private void mLoadBan() {
        HttpActionImpl.getInstance().get_Action(context, URLAPI.API_CATE_BAN, false, new ResponseSimpleListener() {
            @Override
            public void onFailure(String jsonstr) {
            }

            @Override
            public void onSuccess(String jsonStr) {
                // A failed request does nothing, so the banner keeps whatever images it already
                // shows.
                bannarBean = (BannarBean) JsonUtil.getInstance().jsonObj(jsonStr, BannarBean.class);
                // An empty or missing ad list returns before imgBans is touched, which leaves the
                // previous banner images in place.
                adBeans = bannarBean.getData().getList();
                if (adBeans == null || adBeans.size() == 0) {
                    return;
                }
                // Clearing first keeps repeated refreshes from stacking duplicate image URLs.
                imgBans.clear();
                for (BannarBean.DataBean.ListBean listBean : adBeans) {
                    imgBans.add(listBean.getPic());
                }
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(imgBans);
                // Each slide shows for 4500 ms before the banner auto-advances.
                banner.setDelayTime(4500);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                banner.start();
            }
        });
    }

    /**
     * banner加载广告图片
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The image is fitted inside the view at high priority, with both source and result
            // cached on disk. A half-size thumbnail and a cross-fade come before the full image.
            Glide.with(context).load(path).fitCenter().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.5f).crossFade().into(imageView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void mLoadCate() {
        HttpActionImpl.getInstance().get_Action(context, URLAPI.API_getCategoryList, true, new ResponseSimpleListener() {
            @Override
            public void onFailure(String jsonstr) {
            }

            @Override
            public void onSuccess(String jsonStr) {
                // This request starts the product chain. If it fails, or allList is empty, no
                // product request is made until the user pulls to refresh.
                cateBean = (CategoryBean) JsonUtil.getInstance().jsonObj(jsonStr, CategoryBean.class);
                List<CategoryBean.DataBean.ListBean> list = cateBean.getData().getList();
                if (list == null || list.size() == 0) {
                    list = new ArrayList<>();
                }
                cateBeans.clear();
                cateBeans.addAll(list);
                // Only when exactly nine categories arrive is a tenth entry with cid -1 appended.
                // Any other count is shown as is.
                if (cateBeans.size() == 9) {
                    CategoryBean.DataBean.ListBean listBean = new CategoryBean.DataBean.ListBean();
                    listBean.setCid(-1);
                    cateBeans.add(listBean);
                }
                categoryGridViewAdapter.notifyDataSetChanged();

                List<CategoryBean.DataBean.AllListBean> allList = cateBean.getData().getAllList();
                // When allList is empty, a message is shown and the method returns. Neither strip
                // is configured and no product request is sent from here.
                if (allList == null || allList.size() == 0) {
                    displayMessage("暂无分类数据");
                    return;
                }
                allCateBeans.clear();
                cateNames.clear();
                allCateBeans.addAll(allList);
                // "全部" takes index 0, which shifts each category one place right. That is why the
                // tab handlers below use position - 1.
                cateNames.add("全部");
                for (CategoryBean.DataBean.AllListBean allListBean : allCateBeans) {
                    cateNames.add(allListBean.getName());
                }
                tabs.setPhoneWidth(AppInfoHelper.getPhoneWidth(context));
                tabs.setIndicatorHeight(SomeUtil.convertToDp(context, 2));
                tabs.setUnderlineHeight(0);
                // Both strips get the same setting. Five or more categories (six tabs with "全部")
                // scroll; fewer share the width.
                if (allCateBeans.size() > 4) {
                    tabs.setShareWidth(false);
                } else {
                    tabs.setShareWidth(true);
                }
                tabs.setDividerColor(getResources().getColor(R.color.transparent));
                tabs.setTextColor(getResources().getColor(R.color.word_color1));
                tabs.setTabIndicatorTextColor(getResources().getColor(R.color.colorMain));
                tabs.setIndicatorColor(getResources().getColor(R.color.colorMain));
                tabs.setActionInterface(new HorizontalSlidingTabStrip.ActionInterface() {
                    @Override
                    public void doChosePosition(int position) {
                        // Choosing a tab sets cateId, resets to page 1 and reloads. Position 0
                        // means all categories.
                        if (position == 0) {
                            cateId = -1;
                        } else {
                            cateId = allCateBeans.get(position - 1).getCid();
                        }
                        currentItem = position;
                        page_no = 1;
                        mLoad();
                        // setCurrentItemOnly mirrors the choice onto the header strip, so both
                        // strips show the same selection.
                        tabsCate.setCurrentItemOnly(currentItem);
                    }
                });
                // currentItem is kept across category reloads, so the previously chosen tab is
                // re-selected.
                tabs.setCurrentItem(currentItem);
                tabs.setNotifyDataSetChanged(cateNames);

                tabsCate.setPhoneWidth(AppInfoHelper.getPhoneWidth(context));
                tabsCate.setIndicatorHeight(SomeUtil.convertToDp(context, 2));
                tabsCate.setUnderlineHeight(0);
                if (allCateBeans.size() > 4) {
                    tabsCate.setShareWidth(false);
                } else {
                    tabsCate.setShareWidth(true);
                }
                tabsCate.setDividerColor(getResources().getColor(R.color.transparent));
                tabsCate.setTextColor(getResources().getColor(R.color.word_color1));
                tabsCate.setTabIndicatorTextColor(getResources().getColor(R.color.colorMain));
                tabsCate.setIndicatorColor(getResources().getColor(R.color.colorMain));
                // The handler mirrors the pinned strip's handler with the roles swapped, updating
                // the pinned strip after a header tab is chosen.
                tabsCate.setActionInterface(new HorizontalSlidingTabStrip.ActionInterface() {
                    @Override
                    public void doChosePosition(int position) {
                        if (position == 0) {
                            cateId = -1;
                        } else {
                            cateId = allCateBeans.get(position - 1).getCid();
                        }
                        currentItem = position;
                        page_no = 1;
                        mLoad();
                        tabs.setCurrentItemOnly(currentItem);
                    }
                });
                tabsCate.setCurrentItem(currentItem);
                tabsCate.setNotifyDataSetChanged(cateNames);

                // The first product request asks for all categories, whichever tab index was set
                // above.
                cateId = -1;
                mLoad();
            }
        });
    }

    private void mLoad() {
        dialogShow();
        // For example, cateId -1 with page 1 gives "?cid=&page=1", and cateId 12 with page 3 gives
        // "?cid=12&page=3".
        String url = URLAPI.API_HOME_PRODUCT + "?cid=" + (cateId == -1 ? "" : cateId) + "&page=" + page_no;
        HttpActionImpl.getInstance().get_Action(context, url, false, new ResponseSimpleListener() {
            @Override
            public void onFailure(String jsonstr) {
                // On failure, the refresh header is stopped with false and load-more is switched
                // off, then the loading dialog is dismissed.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                dialogDismiss();
            }

            @Override
            public void onSuccess(String jsonStr) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                // The response is parsed only after the refresh and load-more indicators are
                // stopped, so they end whether or not the list is empty.
                productsBean = (ProductsBean) JsonUtil.getInstance().jsonObj(jsonStr, ProductsBean.class);
                List<ProductsBean.DataBean.ListBean> listshops = productsBean.getData().getList();
                if (listshops == null || listshops.size() == 0) {
                    rlv.setLoadMore(false);
                    // An empty first page (a category without products) clears the shown items.
                    if (page_no == 1) {
                        list.clear();
                        productsRecyclerAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // A page shorter than 10 items is treated as the last one. For example, 7 items
                // turn load-more off, while 10 or more turn it on.
                if (listshops.size() < 10) {
                    rlv.setLoadMore(false);
                } else {
                    rlv.setLoadMore(true);
                }
                // Page 1 replaces the items and later pages append, both through the list shared
                // with the adapter.
                if (page_no == 1) {
                    list.clear();
                }
                list.addAll(listshops);
                productsRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void mListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
            }
        });
        // The listener's positions are one higher than the index into adBeans, hence position - 1.
        // For example, a click reported as 1 opens adBeans.get(0).
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("title", adBeans.get(position - 1).getName());
                intent.putExtra("url", adBeans.get(position - 1).getUrl());
                context.startActivity(intent);
            }
        });
        ivRukou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the banner and the current category from page 1. It does not
                // request the categories again.
                page_no = 1;
                mLoadBan();
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // page_no is raised before the request, so mLoad builds the URL for the next page.
                page_no++;
                mLoad();
            }
        });
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Window coordinates are used so the title, which is outside the list, can be
                // compared with views inside the scrolling header.
                int[] location = new int[2];
                // 获取在窗体的绝对坐标
                title.getLocationInWindow(location);
                titleBottomY = location[1] + title.getHeight();

                int[] location2 = new int[2];
                gvCate.getLocationInWindow(location2);
                gridTopY = location2[1];

                int[] location3 = new int[2];
                tabsCate.getLocationInWindow(location3);
                tabsCateTopY = location3[1];

                // While the grid is still below the title, the title keeps its image background,
                // the pinned strip stays hidden and the accumulator is reset.
                if (gridTopY > titleBottomY) {
                    overallYScroll = 0;
                    title.setBackgroundResource(R.mipmap.icon_home_title_bg);
                    llMallCate.setVisibility(View.GONE);
                } else {
                    llMallCate.setVisibility(View.GONE);//默认先隐藏
                    // Vertical scroll is added up only after the grid has passed under the title.
                    overallYScroll += dy;
                    if (overallYScroll <= 0) {
                        title.setBackgroundResource(R.mipmap.icon_home_title_bg);
                    } else if (overallYScroll > 0 && overallYScroll <= SomeUtil.convertToDp(context, 70)) {
                        // The alpha rises linearly over 70 dp of scroll. If convertToDp returned
                        // 210 and overallYScroll were 105, alpha would be 105/210*255 = 127.5,
                        // cast to 127.
                        float alpha = (float) overallYScroll / SomeUtil.convertToDp(context, 70) * 255;
                        title.setBackgroundColor(Color.argb((int) alpha, 255, 36, 37));
                    } else {
                        title.setBackgroundColor(Color.argb(255, 255, 36, 37));
                        // The pinned strip appears only once the title is fully opaque and the
                        // header strip's top has moved above the title's bottom edge.
                        if (tabsCateTopY < titleBottomY) {
                            llMallCate.setVisibility(View.VISIBLE);
                        } else {
                            llMallCate.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        imgbtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top button scrolls the list back to position 0, which shows the header.
                moveTop();
            }
        });
    }

    /**
     * 选择产品(打开百川)
     */
    @Override
    public void doChoseProduct(int position) {
        // 产品浏览记录
        browseLoad(list.get(position).getId());
        // When SomeUtil.isStrNull is true for the item's href, the Baichuan detail page opens by
        // goods ID. Otherwise, the href opens in the browser screen as a coupon page.
        if (SomeUtil.isStrNull(list.get(position).getHref())) {// 百川
            openDetailPage(list.get(position).getGoodsID());
        } else {// 优惠券链接
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("title", "优惠券");
            intent.putExtra("url", list.get(position).getHref());
            context.startActivity(intent);
        }
    }

    public void openDetailPage(String item_id) {
        // A user not logged in to Baichuan is sent to its login and nothing opens. The product has
        // to be tapped again after logging in.
        if (!MyApplication.isAlibcLogin()) {
            AlibcLoginHelper.alibcLogin(context);
            return;
        }

        AlibcDetailPage alibcPage = new AlibcDetailPage(item_id);
        // The show, Taoke and extra parameters all come from MyApplication. Trade results go to
        // MTradeCallback.
        AlibcTrade.show(context, alibcPage, MyApplication.getAlibcShowParams(), MyApplication.getAlibcTaokeParams(), MyApplication.getExParams(), new MTradeCallback());
    }

    /**
     * 移到最顶部
     */
    public void moveTop() {
        // It scrolls with animation rather than jumping, so long lists take a moment to reach the
        // header.
        rlv.smoothScrollToPosition(0);
    }

    /**
     * 产品浏览
     */
    private void browseLoad(String id) {
        // It posts the logged-in user ID and product ID. Both the response and failures are
        // ignored, so browse recording never affects opening the product.
        Map<String, String> map = new HashMap<>();
        map.put("userid", LoginHelper.getUserId());
        map.put("id", id);
        HttpActionImpl.getInstance().post_Action(context, URLAPI.API_BROWSE, map, false, new ResponseSimpleListener() {
            @Override
            public void onFailure(String jsonstr) {

            }

            @Override
            public void onSuccess(String jsonStr) {

            }
        });
    }

    public interface DoActionInterface {
        void doChoseItem(String imgurl, String name, String url);
    }

    private DoActionInterface doActionInterface;

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    @Override
    public void onResume() {
        super.onResume();
        mLoadRukou();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops the auto-advance that banner.start() began in mLoadBan.
        banner.stopAutoPlay();
    }

    /**
     * 入口
     */
    private void mLoadRukou() {
    }
}
