/*
 * Exercises the product list, search and search history screens against the API server, checking
 * the rows shown, the pages opened, the footprints recorded and paging. Activities are built with
 * isFrom, cid and title extras. The helpers read the RecyclerView rlv, where adapter position 0 is
 * a refresh row and the last position is the load-more footer, so product row r sits at position r
 * + 1. shown joins the one or two titles of each laid-out row, and waitShown polls until both the
 * row count and the title prefix match. History goes through DataHelper, and one test swaps
 * HttpActionImpl.instance for a counting proxy.
 */
package com.syratra.taoquanb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.ProductsActivity;
import com.syratra.taoquanb.activity.SearchActivity;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.db.DataHelper;
import com.syratra.taoquanb.myhttp.HttpAction;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.vo.SearchHistoryBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-7: opening a product, search, product lists; DataHelper's history, sorting, paging. */
public class SearchAndProductsTest extends AppTestBase {
    /**
     * Each title ends with the "|" that shown appends, so several titles concatenate straight into
     * an expected string.
     */
    private static final String D1 = "法式碎花雪纺连衣裙女夏季收腰显瘦|", D2 = "韩版宽松纯棉衬衫连衣裙女中长款|",
            D6 = "简约纯色吊带连衣裙女内搭|", D11 = "纯棉短袖T恤女宽松百搭|";

    private static <T extends Activity> T open(Class<T> c, int isFrom, int cid, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // All three extras are set on every open, even where a test passes -1 or null for them.
        i.putExtra("isFrom", isFrom).putExtra("cid", cid).putExtra("title", title);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static RecyclerView rv(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rlv);
    }

    /** Titles in the rows laid out now, each followed by "|". */
    private static String shown(Activity a) {
        idle();
        StringBuilder b = new StringBuilder();
        RecyclerView rv = rv(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (c.findViewById(R.id.tv_desc) != null) {
                b.append(((TextView) c.findViewById(R.id.tv_desc)).getText()).append('|');
                // A row's right cell counts only while it is visible, so a last row holding one
                // product adds just one title.
                if (c.findViewById(R.id.product_cell_layout2).getVisibility() == View.VISIBLE) {
                    b.append(((TextView) c.findViewById(R.id.tv_desc2)).getText()).append('|');
                }
            }
        }
        return b.toString();
    }

    /** Product rows (the list stand-in adds a refresh row and a footer). */
    private static int rows(Activity a) {
        idle();
        // An adapter with 12 items, for example, gives 10 product rows.
        return rv(a).getAdapter().getItemCount() - 2;
    }

    /** Whether the list stand-in's load-more footer shows (it is 0 high while load-more is off). */
    private static boolean footerShown(Activity a) {
        // The footer is the last adapter position; while it is scrolled out of view there is no
        // holder, which also counts as not shown.
        RecyclerView.ViewHolder h = rv(a).findViewHolderForAdapterPosition(rv(a).getAdapter().getItemCount() - 1);
        return h != null && h.itemView.getHeight() > 0;
    }

    private static void waitShown(final Activity a, final String prefix, final int rows) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An empty prefix matches any titles, so waiting with "" checks the row count
                // alone.
                return rows(a) == rows && shown(a).startsWith(prefix);
            }
        });
    }

    private static void scroll(Activity a, int pos) {
        // A negative pos picks the last adapter position, the footer, and the paging tests scroll
        // there to get the next page.
        rv(a).scrollToPosition(pos < 0 ? rv(a).getAdapter().getItemCount() - 1 : pos);
        idle();
    }

    private static void tap(Activity a, int row, boolean right) {
        // Scrolling first gives the row a view holder; without that,
        // findViewHolderForAdapterPosition would return null.
        scroll(a, row + 1);
        rv(a).findViewHolderForAdapterPosition(row + 1).itemView
                .findViewById(right ? R.id.product_cell_layout2 : R.id.product_cell_layout1).performClick();
    }

    private static void enter(Activity a, String q) {
        EditText et = (EditText) a.findViewById(R.id.et_search);
        shadowOf(a).setCurrentFocus(et);
        et.setText(q);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // 200 ms of looper time let the search start before callers look at the views.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static int res(View v, boolean background) {
        // With background true it reads the view's background, otherwise the ImageView's drawable,
        // and in both cases returns the resource id that drawable was created from.
        return shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(Activity a, int id) {
        idle();
        return a.findViewById(id).getVisibility();
    }

    private static void waitFootprintTop(final String title) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Fetches the footprint page with a fresh OkHttpClient and checks that the title
                // is its first list item, so the newest footprint must be on top.
                return new OkHttpClient().newCall(new Request.Builder().url(URLAPI.API_footprint).build())
                        .execute().body().string().contains("<ul><li>" + title + " ¥");
            }
        });
    }

    private static List<SearchHistoryBean> history() {
        return new DataHelper(RuntimeEnvironment.getApplication()).selectHistoryAll();
    }

    @Test
    public void openProductRecordsBrowseAndOpensCouponOrDetailPage() {
        // isFrom 1 with cid -1 gives a list of 4 rows whose first row holds D1 and D11.
        ProductsActivity a = open(ProductsActivity.class, 1, -1, "热推");
        waitShown(a, D1 + D11, 4);
        tap(a, 0, false);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("优惠券", i.getStringExtra("title"));
        // The left cell of row 0 opens a coupon link that carries product id 1.
        assertEquals(URLAPI.BASE + "page/lqsm?id=1", i.getStringExtra("url"));
        // substring drops D1's trailing "|" to leave the bare title.
        waitFootprintTop(D1.substring(0, D1.length() - 1));
        setAccount("t3", "4711");
        tap(a, 3, false);
        // Once signed in, the left cell of row 3 starts no activity, yet the footprint below still
        // records it and the user id stays 4711.
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFootprintTop("网红零食大礼包一整箱");
        assertEquals("4711", LoginHelper.getUserId());
        tap(a, 3, true);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The right cell goes through AlibcTrade.show, which starts ACTION_VIEW on the item's
        // detail uri.
        assertEquals("alibc://detail?itemId=52301332", i.getDataString());
        waitFootprintTop("加厚珊瑚绒毛毯");
    }

    @Test
    public void searchShowsHistoryResultsAndClears() {
        DataHelper h = new DataHelper(RuntimeEnvironment.getApplication());
        h.insertHistory("手机壳", 0, "2024-01-01 10:00:00");
        h.insertHistory("零食", 0, "2024-01-02 10:00:00");
        SearchActivity a = open(SearchActivity.class, 0, 0, null);
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.mllv);
        assertEquals(2, tags.getChildCount());
        // Tags run newest first, so the later-timed word comes before the earlier one.
        assertEquals("零食", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("手机壳", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, visibility(a, R.id.ll_his_empty));
        // A blank query keeps the results hidden and adds no history row.
        enter(a, "  ");
        assertEquals(View.GONE, visibility(a, R.id.ll_search_list));
        assertEquals(2, history().size());
        enter(a, "连衣裙");
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_search_list));
        assertEquals(View.GONE, visibility(a, R.id.ll_search_pop));
        // 连衣裙 gives 5 rows starting with D1 and D2, and it becomes the newest history word.
        waitShown(a, D1 + D2, 5);
        assertEquals("连衣裙", history().get(0).getHistoryName());
        tap(a, 0, false);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("优惠券", i.getStringExtra("title"));
        assertEquals(URLAPI.BASE + "page/lqsm?id=1", i.getStringExtra("url"));
        tap(a, 0, true);
        // In search, tapping the right cell starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        enter(a, "无此商品");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) a.findViewById(R.id.tv_empty)).getText().toString().equals("暂无商品数据");
            }
        });
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_empty));
        assertEquals(0, rows(a));
        click(a, R.id.et_search);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_search_pop));
        // Each searched word joins the tags newest first, which makes four tags here.
        assertEquals(Arrays.asList("无此商品", "连衣裙", "零食", "手机壳"), texts(tags));
        HttpAction real = HttpActionImpl.getInstance();
        List<String> asked = new ArrayList<>();
        // The proxy forwards every call to the real HttpAction and records the second argument of
        // each get_Action call, so the test can count requests during the tag click; finally puts
        // the real instance back even if the click throws.
        HttpActionImpl.instance = (HttpAction) Proxy.newProxyInstance(HttpAction.class.getClassLoader(), new Class<?>[]{HttpAction.class},
                (p, m, args) -> {
                    if (m.getName().equals("get_Action")) asked.add((String) args[1]);
                    return m.invoke(real, args);
                });
        try {
            // Index 3 is the oldest tag; clicking it fills the search field and must send exactly
            // one request.
            tags.getChildAt(3).performClick();
        } finally {
            HttpActionImpl.instance = real;
        }
        assertEquals(1, asked.size());
        assertEquals("手机壳", ((TextView) a.findViewById(R.id.et_search)).getText().toString());
        waitShown(a, "透明防摔手机壳适用苹果|液态硅胶手机壳磨砂|", 1);
        assertEquals(View.GONE, visibility(a, R.id.ll_empty));
        // Clearing empties both the tags and the stored history and brings up the empty-history
        // hint.
        click(a, R.id.tv_clear_btn);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_his_empty));
        assertEquals(0, tags.getChildCount());
        assertEquals(0, history().size());
    }

    @Test
    public void productListsLoadByIsFromWithPaging() {
        // isFrom 4 with cid 1 shows the given title and a first page of 10 rows.
        ProductsActivity a = open(ProductsActivity.class, 4, 1, "女装");
        assertEquals("女装", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        waitShown(a, D11 + D6 + "冰丝速干短袖T恤女|小香风粗花呢背带连衣裙女|印花圆领T恤女夏|", 10);
        // Reaching the footer loads a second page, making 11 rows; a second scroll shows the last
        // title while the footer stays hidden, so paging has ended.
        scroll(a, -1);
        waitShown(a, "", 11);
        scroll(a, -1);
        assertTrue(shown(a).endsWith("中式改良旗袍连衣裙女|"));
        assertFalse(footerShown(a));
        // Expected first titles and row counts for isFrom 1 to 3, which are 4, 3 and 4 rows.
        String[] firstRows = {D1 + D11, "复古方领泡泡袖连衣裙女|冰丝速干短袖T恤女|", "小香风粗花呢背带连衣裙女|高腰百褶半身裙女中长款|"};
        int[] counts = {4, 3, 4};
        for (int f = 1; f <= 3; f++) {
            waitShown(open(ProductsActivity.class, f, -1, "t" + f), firstRows[f - 1], counts[f - 1]);
        }
        // isFrom 4 without a category gives a different first page from the one for cid 1.
        waitShown(open(ProductsActivity.class, 4, -1, null), "辣条休闲零食小包装|透明防摔手机壳适用苹果|", 10);
        ProductsActivity all = open(ProductsActivity.class, 0, -1, null);
        waitShown(all, D1 + D2, 10);
        scroll(all, -1);
        waitShown(all, "", 20);
        // isFrom 0 pages from 10 to 20 rows, and ids must give 40 distinct values, so the second
        // page repeats nothing from the first.
        assertEquals(40, new HashSet<>(ids(all)).size());
    }

    @Test
    public void historyKeepsOneRowPerWordNewestFirst() {
        DataHelper h = new DataHelper(RuntimeEnvironment.getApplication());
        h.insertHistory("a", 0, "2024-01-01 10:00:00");
        h.insertHistory("b", 0, "2024-01-02 10:00:00");
        // Re-inserting a must leave one row for it, carrying the newer time; c and a then share a
        // time, and c, inserted later, is expected first.
        h.insertHistory("a", 0, "2024-01-03 10:00:00");
        h.insertHistory("c", 0, "2024-01-03 10:00:00");
        List<SearchHistoryBean> l = h.selectHistoryAll();
        assertEquals(3, l.size());
        assertEquals("c", l.get(0).getHistoryName());
        assertEquals("a", l.get(1).getHistoryName());
        assertEquals("b", l.get(2).getHistoryName());
        h.deleteHistoryAllRows();
        assertEquals(0, h.selectHistoryAll().size());
    }

    @Test
    public void searchSortTabsToggleAndReload() {
        SearchActivity a = open(SearchActivity.class, 0, 0, null);
        enter(a, "连衣裙");
        waitShown(a, D1 + D2, 5);
        View icon = a.findViewById(R.id.iv_price);
        TextView price = (TextView) a.findViewById(R.id.tv_price), sales = (TextView) a.findViewById(R.id.tv_sales);
        int on = a.getResources().getColor(R.color.word_color0), off = a.getResources().getColor(R.color.word_color3);
        String cheap = D6 + "波点A字连衣裙女学生|", dear = "中式改良旗袍连衣裙女|小香风粗花呢背带连衣裙女|";
        // Pressing price three times alternates cheap, dear, cheap with icons _2, _1, _2; sales
        // resets the icon; price pressed again starts from cheap; filter restores the default
        // order.
        String[] shownAfter = {cheap, dear, cheap, D6 + "小香风粗花呢背带连衣裙女|", cheap, D1 + D2};
        int[] tabs = {R.id.ll_price, R.id.ll_price, R.id.ll_price, R.id.ll_sales, R.id.ll_price, R.id.ll_filter};
        int[] icons = {R.mipmap.icon_price_sorting_2, R.mipmap.icon_price_sorting_1, R.mipmap.icon_price_sorting_2,
                R.mipmap.icon_price_sorting, R.mipmap.icon_price_sorting_2, R.mipmap.icon_price_sorting};
        for (int k = 0; k < tabs.length; k++) {
            click(a, tabs[k]);
            waitShown(a, shownAfter[k], 5);
            assertEquals(icons[k], res(icon, false));
            // Text colour is word_color0 only on the active sort tab and word_color3 otherwise, so
            // both are off after filter.
            assertEquals(tabs[k] == R.id.ll_price ? on : off, price.getCurrentTextColor());
            assertEquals(tabs[k] == R.id.ll_sales ? on : off, sales.getCurrentTextColor());
        }
    }

    @Test
    public void searchLoadMoreAppendsUntilEndAndNewSortOrQueryRestartsPaging() {
        SearchActivity a = open(SearchActivity.class, 0, 0, null);
        // 女 gives 10 rows, then 11 after one load-more, and then the end, where the footer stays
        // hidden.
        enter(a, "女");
        waitShown(a, D1 + D2, 10);
        scroll(a, -1);
        waitShown(a, "", 11);
        scroll(a, -1);
        assertTrue(shown(a).endsWith("格纹毛呢半身裙女秋冬|春秋针织开衫外套女|"));
        assertFalse(footerShown(a));
        // Going back to the top keeps all 11 loaded rows.
        scroll(a, 0);
        waitShown(a, D1 + D2, 11);
        // A new sort drops the loaded pages, so the list is back to 10 rows and reaches 11 after
        // load-more.
        click(a, R.id.ll_sales);
        waitShown(a, D11 + D6, 10);
        scroll(a, -1);
        waitShown(a, "", 11);
        enter(a, "连衣裙");
        // A new query restarts at a first page of 5 rows, still in the sales order chosen above.
        waitShown(a, D6 + "小香风粗花呢背带连衣裙女|", 5);
    }

    @Test
    public void layoutAndTopButtons() {
        Activity[] as = {open(SearchActivity.class, 0, 0, null), open(ProductsActivity.class, 4, 1, "女装")};
        enter(as[0], "女");
        // small = 720 * 122 / 375 = 234 after integer division, and big = (720 - 12) / 2 = 354.
        int small = 720 * 122 / 375, big = (720 - 12) / 2;
        for (Activity a : as) {
            waitShown(a, "", 10);
            View btn = a.findViewById(R.id.imgbtn_layout);
            boolean search = a == as[0];
            for (int k = 0; k < 3; k++) {
                // Search starts big (k 0 big, 1 small, 2 big) while the product list starts small
                // (small, big, small).
                boolean isBig = search == (k % 2 == 0);
                assertEquals(isBig ? R.mipmap.icon_main_layout_2 : R.mipmap.icon_main_layout_1, res(btn, true));
                // Child 1 is used because child 0 at the top is the refresh row.
                assertEquals(isBig ? big : small, rv(a).getChildAt(1).findViewById(R.id.iv_product).getLayoutParams().width);
                assertEquals(10, rows(a));
                if (k > 0) {
                    tap(a, 0, false);
                    // From the second pass on, tapping row 0 opens its coupon link, with id 1 in
                    // search and 11 in the product list.
                    assertEquals(URLAPI.BASE + "page/lqsm?id=" + (search ? 1 : 11), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
                }
                if (k < 2) {
                    click(a, R.id.imgbtn_layout);
                }
            }
            scroll(a, 6);
            // After scrolling to position 6, the first laid-out child lies past the refresh row,
            // and the top button must bring position 0 back.
            assertTrue(rv(a).getChildAdapterPosition(rv(a).getChildAt(0)) > 1);
            click(a, R.id.imgbtn_top);
            assertEquals(0, rv(a).getChildAdapterPosition(rv(a).getChildAt(0)));
        }
    }
}
