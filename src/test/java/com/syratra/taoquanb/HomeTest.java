/*
 * Exercises the two home screens against the stub server: the newer one inside MainActivity, with
 * a header above a pager of product lists in an mhvp container, and HomeFragment, a single
 * LFRecyclerView with two category strips. The helpers walk the view tree: mhvp takes the
 * container, page finds a pager fragment by its FragmentPagerAdapter tag in the home fragment's
 * child manager and returns its inner ListView, and ids reads product ids from that list's
 * adapter. next consumes and checks each started activity in order; drag sends a vertical gesture
 * and pin scrolls a list far enough for the header to stop.
 */
package com.syratra.taoquanb;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calravo.mhvp.core.InnerScrollerContainer;
import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.CateProductsActivity;
import com.syratra.taoquanb.activity.MainActivity;
import com.syratra.taoquanb.activity.NineProductsActivity;
import com.syratra.taoquanb.activity.ProductsActivity;
import com.syratra.taoquanb.activity.SearchActivity;
import com.syratra.taoquanb.fragment.HomeFragment;
import com.syratra.taoquanb.myview.HorizontalSlidingTabStrip;
import com.syratra.taoquanb.vo.ProductsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (HomeNewFragment in MainActivity) and 17 (HomeFragment in a plain FragmentActivity). */
public class HomeTest extends AppTestBase {
    /**
     * Products of category 5 in the stub data, which the page at position 5 must show.
     */
    private static final List<String> CID5 = Arrays.asList("29", "30", "31");

    private static ViewGroup mhvp(FragmentActivity a) {
        // Child 0 of this container is the ViewPager and child 1 is the header, as the tests use
        // them.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.mhvp_parent)).getChildAt(0);
    }

    private static ListView page(FragmentActivity a, int i) {
        ViewPager vp = (ViewPager) mhvp(a).getChildAt(0);
        Fragment f = a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
        // The home fragment must be first in the activity's fragment list; null comes back until
        // the page fragment and its view exist, so waitFor can poll before the page is created.
        return f == null || f.getView() == null ? null : (ListView) ((InnerScrollerContainer) f).getInnerScroller();
    }

    private static List<String> ids(ListView l) {
        List<String> ids = new ArrayList<>();
        // A null list gives an empty result, and adapter items that are not products are skipped,
        // so a missing page just fails the condition.
        for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof ProductsBean.DataBean.ListBean) {
                ids.add(((ProductsBean.DataBean.ListBean) o).getId());
            }
        }
        return ids;
    }

    private static String text(ViewGroup v, int i) {
        View c = v.getChildAt(i);
        // Grid and tab cells are either TextViews or layouts holding one with id tv.
        return String.valueOf((c instanceof TextView ? (TextView) c : (TextView) c.findViewById(R.id.tv)).getText());
    }

    private static Intent next(FragmentActivity a, Class<?> c) {
        // Consumes the intent, so repeated calls check the starts one after another.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Job 4: grid (9 + "全部"), one pager tab per category (after "全部"), each page its products. */
    @Test
    public void homeListsCategoriesAndTheirProducts() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView gv = (GridView) a.findViewById(R.id.gv_cate);
        // Ten grid cells and a full first page of 20 products on page 0.
        waitFor(() -> gv.getChildCount() == 10 && ids(page(a, 0)).size() == 20);
        assertEquals("女装", text(gv, 0));
        assertEquals("全部", text(gv, 9));
        // The last cell opens the category activity at item 0; the others open ProductsActivity
        // with isFrom 4 and their category id, so cell 4 passes cid 5.
        gv.getChildAt(9).performClick();
        assertEquals(0, next(a, CateProductsActivity.class).getIntExtra("currentItem", -1));
        gv.getChildAt(4).performClick();
        Intent i = next(a, ProductsActivity.class);
        assertEquals(4, i.getIntExtra("isFrom", 0));
        assertEquals(5, i.getIntExtra("cid", 0));
        assertEquals("数码", i.getStringExtra("title"));
        List<String> all = ids(page(a, 0));
        assertEquals("1 2 20", all.get(0) + " " + all.get(1) + " " + all.get(19));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mhvp(a).findViewById(R.id.tabs)).getChildAt(0);
        // Eleven tabs: the all tab followed by one per category.
        assertEquals(11, tabs.getChildCount());
        assertEquals("全部女装文体", text(tabs, 0) + text(tabs, 1) + text(tabs, 10));
        tabs.getChildAt(5).performClick();
        waitFor(() -> ids(page(a, 5)).equals(CID5));
    }

    /** Job 4: banner, entry ad, the four type entries and the search box. */
    @Test
    public void homeEntriesOpenTheirPages() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup banner = (ViewGroup) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 1 && a.findViewById(R.id.ll_rukou).getVisibility() == View.VISIBLE);
        // Title and URL path expected for the two banners and the entry ad, each opening
        // BrowserActivity with isFrom 1.
        String[][] want = {{"春季女装上新", "page/lqsm?id=1"}, {"零食狂欢节", "page/lqsm?id=33"}, {"9块9包邮专区", "page/lqsm?id=34"}};
        View[] views = {banner.getChildAt(0), banner.getChildAt(1), a.findViewById(R.id.iv_rukou)};
        for (int k = 0; k < 3; k++) {
            views[k].performClick();
            Intent i = next(a, BrowserActivity.class);
            assertEquals(want[k][0], i.getStringExtra("title"));
            assertEquals(System.getProperty("taoquanb.api.base") + want[k][1], i.getStringExtra("url"));
            assertEquals(1, i.getIntExtra("isFrom", 0));
        }
        // iv_type_1, iv_type_3 and iv_type_4 pass isFrom 1, 2 and 3, while iv_type_2 opens the 9.9
        // list instead.
        int[] types = {R.id.iv_type_1, R.id.iv_type_3, R.id.iv_type_4};
        for (int k = 0; k < 3; k++) {
            a.findViewById(types[k]).performClick();
            assertEquals(k + 1, next(a, ProductsActivity.class).getIntExtra("isFrom", 0));
        }
        a.findViewById(R.id.iv_type_2).performClick();
        assertEquals("9.9包邮", next(a, NineProductsActivity.class).getStringExtra("title"));
        a.findViewById(R.id.tv_search).performClick();
        next(a, SearchActivity.class);
    }

    /** Job 4 on a server with a short grid, no top-level categories and no ads. */
    @Test
    public void homeWithoutTopCategoriesOrAds() throws Throwable {
        withCatalogue("{\"grid\":[1,2],\"categories\":[{\"cid\":1,\"pid\":0,\"name\":\"女装\",\"icon\":\"c\"},"
                + "{\"cid\":2,\"pid\":0,\"name\":\"男装\",\"icon\":\"c\"}],\"products\":[],\"banners\":[],\"ads\":[]}", () -> {
            final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With this catalogue the no-category toast shows, the grid has only its two cells,
            // the pager gets no adapter and the ad row stays gone.
            waitFor(() -> "暂无分类数据".equals(ShadowToast.getTextOfLatestToast()));
            GridView gv = (GridView) a.findViewById(R.id.gv_cate);
            // One more idle after the toast lets the grid lay out its cells before they are
            // counted.
            idle();
            assertEquals(2, gv.getChildCount());
            assertEquals("女装男装", text(gv, 0) + text(gv, 1));
            assertNull(((ViewPager) mhvp(a).getChildAt(0)).getAdapter());
            assertEquals(View.GONE, a.findViewById(R.id.ll_rukou).getVisibility());
        });
    }

    private static void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < ys.length; k++) {
            // The first y is sent as DOWN, the middle ones as MOVE and the last as UP, 20 ms apart
            // at x 200; so 100, 130, 400, 400 is a 300 px pull that ends with UP at 400.
            int act = k == 0 ? MotionEvent.ACTION_DOWN : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 20, act, 200, ys[k], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    // scrollListBy moves at most the list's height less 1 a call
    private static void pin(ListView l) {
        // An idle after each call lets the list's scroll listener move the header before the next
        // step.
        for (int k = 0; k < 3; k++) {
            l.scrollListBy(1000);
            idle();
        }
    }

    /** Job 4: pull to refresh only at the top; the header follows the shown page's list up to the tabs row. */
    @Test
    public void homeHeaderPinsPerPageAndPullRefreshes() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ids(page(a, 0)).size() == 20);
        final ViewGroup ptr = (ViewGroup) page(a, 0).getParent();
        final TextView head = (TextView) ptr.getChildAt(0);
        // At the top, a 300 px pull starts a refresh: the head shows the refreshing text and has a
        // height until the refresh ends.
        drag(ptr, 100, 130, 400, 400);
        assertEquals("正在刷新...", head.getText().toString());
        assertTrue(head.getLayoutParams().height > 0);
        waitFor(() -> head.getLayoutParams().height == 0);
        idle();
        ViewGroup header = (ViewGroup) mhvp(a).getChildAt(1);
        View tabsRow = (View) mhvp(a).findViewById(R.id.tabs).getParent();
        // A 300 px list scroll moves the header up by exactly 300 px.
        page(a, 0).scrollListBy(300);
        idle();
        assertEquals(-300f, header.getTranslationY(), 0);
        // The same pull with the list away from the top does not open the refresh head.
        drag(ptr, 100, 130, 400, 400);
        assertEquals(0, head.getLayoutParams().height);
        // Lets any pending scroll or refresh animation finish before pinning.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        pin(page(a, 0));
        // pinned: the tabs row, the header's bottom, at the top
        assertEquals(header.getHeight(), tabsRow.getBottom());
        assertEquals(-tabsRow.getTop(), header.getTranslationY(), 0);
        ViewPager vp = (ViewPager) mhvp(a).getChildAt(0);
        // Page 1 has not scrolled, so showing it puts the header back at 0; showing page 0 again
        // restores its pinned offset, so the offset follows the shown page.
        vp.setCurrentItem(1, false);
        idle();
        assertEquals(0f, header.getTranslationY(), 0);
        vp.setCurrentItem(0, false);
        idle();
        assertEquals(-tabsRow.getTop(), header.getTranslationY(), 0);
        // a short list still scrolls the header up to the pin
        vp.setCurrentItem(5, false);
        waitFor(() -> ids(page(a, 5)).equals(CID5));
        pin(page(a, 5));
        assertEquals(-tabsRow.getTop(), header.getTranslationY(), 0);
    }

    /** Job 17: banner, search, title fade and pinned strip, top, load-more by page size, twin strips. */
    @Test
    public void oldHomeTwinTabsChooseCategory() {
        final FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final LFRecyclerView rlv = (LFRecyclerView) a.findViewById(R.id.rlv);
        // rows: refresh row, header, products, footer
        waitFor(() -> rlv.getAdapter().getItemCount() == 23
                && ((GridView) a.findViewById(R.id.gv_cate)).getChildCount() == 10);
        ViewGroup banner = (ViewGroup) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(1).performClick();
        assertEquals("零食狂欢节", next(a, BrowserActivity.class).getStringExtra("title"));
        a.findViewById(R.id.tv_search).performClick();
        next(a, SearchActivity.class);
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        final ViewGroup cates = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs_cate)).getChildAt(0);
        View title = a.findViewById(R.id.title);
        int alpha = -1;
        // Scrolls 20 px a step, at most 100 steps, until the pinned category strip appears; the
        // first title alpha seen is kept to show that the colour fades in.
        for (int k = 0; k < 100 && a.findViewById(R.id.ll_mall_cate).getVisibility() != View.VISIBLE; k++) {
            rlv.scrollBy(0, 20);
            idle();
            if (title.getBackground() instanceof ColorDrawable && alpha < 0) {
                alpha = ((ColorDrawable) title.getBackground()).getAlpha();
            }
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mall_cate).getVisibility());
        assertTrue(alpha > 0 && alpha < 255);
        assertEquals(255, ((ColorDrawable) title.getBackground()).getAlpha());
        // After 2 s the top button has brought the list back to its first rows, and the title
        // loses its colour background.
        a.findViewById(R.id.imgbtn_top).performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(((LinearLayoutManager) rlv.getLayoutManager()).findFirstVisibleItemPosition() <= 1);
        assertFalse(title.getBackground() instanceof ColorDrawable);
        // 40 products in pages of 20: the end of the list loads page 2, then an empty page 3 ends it
        rlv.scrollBy(0, 20000);
        waitFor(() -> rlv.getAdapter().getItemCount() == 43);
        // ids reads HomeFragment's list field; 40 distinct ids show that no page was added twice.
        assertEquals(40, new HashSet<>(ids(home)).size());
        rlv.scrollBy(0, 40000);
        waitFor(() -> "没有更多了".equals(String.valueOf(((TextView) rlv.getChildAt(rlv.getChildCount() - 1)).getText())));
        assertEquals(43, rlv.getAdapter().getItemCount());
        // The pinned strip carries the same labels as the strip in the list.
        assertEquals("全部数码文体", text(cates, 0) + text(cates, 5) + text(cates, 10));
        // Picking tab 5 in the list's strip reloads with 3 products, giving 6 rows, and highlights
        // the same tab in the pinned strip.
        tabs.getChildAt(5).performClick();
        waitFor(() -> rlv.getAdapter().getItemCount() == 6);
        int main = a.getResources().getColor(R.color.colorMain);
        assertEquals(main, ((TextView) cates.getChildAt(5)).getCurrentTextColor());
        assertFalse(main == ((TextView) cates.getChildAt(0)).getCurrentTextColor());
        // 3 products (fewer than 10): no more loads at the end
        rlv.scrollBy(0, 20000);
        idle();
        assertEquals("没有更多了", ((TextView) rlv.getChildAt(rlv.getChildCount() - 1)).getText().toString());
        // Picking the all tab in the pinned strip reloads the full first page and highlights tab 0
        // in the other strip.
        cates.getChildAt(0).performClick();
        waitFor(() -> rlv.getAdapter().getItemCount() == 23);
        assertEquals(main, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    /** Job 17: a category without products empties the list. */
    @Test
    public void oldHomeEmptyCategoryClearsTheList() throws Throwable {
        withCatalogue("{\"grid\":[1],\"categories\":[{\"cid\":1,\"name\":\"女装\",\"icon\":\"c\"},{\"cid\":2,\"name\":\"男装\",\"icon\":\"c\"}],"
                + "\"products\":[{\"id\":\"1\",\"goodsID\":\"5\",\"d_title\":\"裙\",\"pic\":\"g01\",\"org_Price\":\"9\",\"price\":\"8\","
                + "\"quan_price\":\"1\",\"sales_num\":\"1\",\"twoHoursSale\":\"1\",\"cid\":1}],\"banners\":[],\"ads\":[]}", () -> {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeFragment home = new HomeFragment();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
            // Three tabs: the all tab plus two categories, of which only category 1 has a product.
            waitFor(() -> ids(home).size() == 1 && tabs.getChildCount() == 3);
            // The second category has no products, so the list must empty instead of keeping the
            // old item.
            tabs.getChildAt(2).performClick();
            waitFor(() -> ids(home).isEmpty());
        });
    }

    @Test
    public void tabStripSelectReportsSelectOnlyDoesNot() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HorizontalSlidingTabStrip s = new HorizontalSlidingTabStrip(a, null);
        final List<Integer> got = new ArrayList<>();
        // Records each position the strip reports through its action interface.
        s.setActionInterface(got::add);
        s.setTabIndicatorTextColor(0xFFFF0000);
        s.setNotifyDataSetChanged(Arrays.asList("a", "b", "c"));
        ViewGroup c = (ViewGroup) s.getChildAt(0);
        // setCurrentItem reports 2; setCurrentItemOnly(1) only colours tab 1 and reports nothing.
        s.setCurrentItem(2);
        s.setCurrentItemOnly(1);
        assertEquals(0xFFFF0000, ((TextView) c.getChildAt(1)).getCurrentTextColor());
        // A click on tab 0 reports 0.
        c.getChildAt(0).performClick();
        s.setCurrentItemOnly(2);
        // After the labels are replaced, tab 0 has the indicator colour and no further position is
        // reported.
        s.setNotifyDataSetChanged(Arrays.asList("x", "y"));
        assertEquals(0xFFFF0000, ((TextView) c.getChildAt(0)).getCurrentTextColor());
        assertEquals(Arrays.asList(2, 0), got);
    }
}
