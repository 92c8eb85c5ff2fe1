/*
 * Checks the three category product lists against the stub server: the two tabbed pager activities
 * and the older sub-category list. Every product list is read through ids, which reflects on a
 * holder's list field, and waitFor polls the main looper because HTTP replies land on OkHttp
 * threads. Pager pages are looked up by their FragmentPagerAdapter tag, tabs are clicked through
 * the strip's first child, and scrollToEnd triggers load-more.
 */
package com.syratra.taoquanb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syratra.taoquanb.activity.CateOldProductsActivity;
import com.syratra.taoquanb.activity.CateProductsActivity;
import com.syratra.taoquanb.activity.NineProductsActivity;
import com.syratra.taoquanb.constant.URLAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-10: the category, 9.9 and sub-category product lists. */
public class CategoryListsTest extends AppTestBase {
    /**
     * Expected tab labels, in pager order; label 0 is the all-products tab, so pager position n
     * matches label n.
     */
    private static final List<String> CATS = Arrays.asList("全部", "女装", "男装", "鞋包", "美妆", "数码", "美食", "居家", "母婴", "运动", "文体");

    @Test
    public void cateProductsPagesAndButtonsFollowTheShownTab() {
        final FragmentActivity a = start(CateProductsActivity.class, new Intent().putExtra("currentItem", 2));
        // The pager opens at item 2, and ViewPager also creates the neighbouring page 1; page 1
        // gets a full first page of 20, while category 2 holds only 2 products.
        waitFor(() -> ids(page(a, 2)).size() == 2 && ids(page(a, 1)).size() == 20);
        assertEquals(CATS, texts(a.findViewById(R.id.tabs)));
        assertEquals(Arrays.asList("23", "24"), ids(page(a, 2)));
        assertEquals(Arrays.asList("11", "6", "13", "5"), ids(page(a, 1)).subList(0, 4));
        // Tab 1 must be shown first because the shared layout button acts on the shown page only.
        tab(a, R.id.tabs, 1);
        layoutThenTap(a, 1, "11");
        // The button layer is the pager's sibling, child 1 of their common parent.
        View layer = ((ViewGroup) a.findViewById(R.id.vPager).getParent()).getChildAt(1);
        layer.findViewById(R.id.imgbtn_layout).performClick();
        // Three taps while tab 1 was shown leave page 1 on icon 1, while page 2, never shown at
        // the time, keeps icon 2.
        assertEquals(R.mipmap.icon_main_layout_1, layoutIcon(page(a, 1)));
        assertEquals(R.mipmap.icon_main_layout_2, layoutIcon(page(a, 2)));
        final RecyclerView rlv = page(a, 1).getView().findViewById(R.id.rlv);
        // Reaching the last row requests page 1's second page, which adds 2 products after the
        // first 20.
        scrollToEnd(rlv);
        waitFor(() -> ids(page(a, 1)).size() == 22);
        assertEquals(Arrays.asList("10", "7"), ids(page(a, 1)).subList(20, 22));
        assertTrue(first(rlv) > 5);
        // The top button scrolls smoothly, so 3 s of looper time lets the scroll finish before the
        // first visible position is read.
        layer.findViewById(R.id.imgbtn_top).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(first(rlv) <= 1);
    }

    @Test
    public void nineProductsListsOnlyThoseAt9_9OrLess() {
        final FragmentActivity a = start(NineProductsActivity.class, new Intent().putExtra("title", "9.9包邮").putExtra("currentItem", 5));
        // Opened at item 5; both page 5 and its neighbour page 6 load, holding 2 and 1 cheap
        // products.
        waitFor(() -> ids(page(a, 5)).size() == 2 && ids(page(a, 6)).size() == 1);
        assertEquals("9.9包邮", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(CATS, texts(a.findViewById(R.id.tabs)));
        assertEquals(Arrays.asList("29", "30"), ids(page(a, 5)));
        assertEquals(Arrays.asList("34"), ids(page(a, 6)));
        layoutThenTap(a, 5, "29");
        tab(a, R.id.tabs, 0);
        // Page 0 lies far from item 5, so its fragment exists only after the tab switch; the
        // condition waits for it to appear and then for its 7 products.
        waitFor(() -> page(a, 0) != null && ids(page(a, 0)).size() == 7);
        assertEquals(Arrays.asList("6", "13", "29", "30", "34", "38", "40"), ids(page(a, 0)));
    }

    @Test
    public void cateOldShowsSubCategoryTabsAndPages() {
        final Activity a = start(CateOldProductsActivity.class, new Intent().putExtra("list_id", "1").putExtra("title", "女装"));
        // ids works on the activity too, since it reads the activity's own list field.
        waitFor(() -> ids(a).size() == 20);
        assertEquals("女装", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        View tabs = a.findViewById(R.id.tabs_cate);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(Arrays.asList("全部", "连衣裙", "T恤", "半身裙"), texts(tabs));
        assertEquals("1", ids(a).get(0));
        scrollToEnd((RecyclerView) a.findViewById(R.id.rlv));
        waitFor(() -> ids(a).size() == 22);
        assertEquals(Arrays.asList("21", "22"), ids(a).subList(20, 22));
        // Choosing sub-category tab 2 replaces the list instead of appending, so the size falls
        // from 22 to 7.
        tab(a, R.id.tabs_cate, 2);
        waitFor(() -> ids(a).size() == 7);
        assertEquals(Arrays.asList("11", "12", "13", "14", "15", "16", "17"), ids(a));
    }

    @Test
    public void cateOldWithoutSubCategoriesOrOnAFailureListsWithoutTabs() {
        // Category 3 has products but no sub-categories, so the list shows without the tab row.
        final Activity a = start(CateOldProductsActivity.class, new Intent().putExtra("list_id", "3"));
        waitFor(() -> ids(a).size() == 2);
        assertEquals(Arrays.asList("25", "26"), ids(a));
        assertEquals(View.GONE, a.findViewById(R.id.tabs_cate).getVisibility());
        // Category 99 gets no data: the empty view shows its text, the tabs stay gone and the list
        // stays empty.
        final Activity b = start(CateOldProductsActivity.class, new Intent().putExtra("list_id", "99"));
        waitFor(() -> b.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) b.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(View.GONE, b.findViewById(R.id.tabs_cate).getVisibility());
        assertEquals(0, ids(b).size());
    }

    @Test
    public void cateOldFailedLoadMoreKeepsTheShownItems() throws Throwable {
        final Activity a = start(CateOldProductsActivity.class, new Intent().putExtra("list_id", "1"));
        waitFor(() -> ids(a).size() == 20);
        // Every request throws, so the load-more call fails; waiting for the dialog to close makes
        // sure the failure is handled before the interceptor is removed.
        withInterceptor(ch -> {
            throw new IOException("offline");
        }, () -> {
            scrollToEnd((RecyclerView) a.findViewById(R.id.rlv));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // After the failed load the button layer is still shown and the 20 products are kept.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_layer).getVisibility());
        assertEquals(20, ids(a).size());
    }

    @Test
    public void cateAndNineButtonsDoNothingWithoutCategories() throws Throwable {
        // With no categories, both activities show the no-category toast; the test passes as long
        // as the layout and top buttons throw nothing with no pages.
        withCatalogue("{\"grid\":[],\"categories\":[],\"products\":[],\"banners\":[],\"ads\":[]}", () -> {
            for (Class<? extends FragmentActivity> c : Arrays.asList(CateProductsActivity.class, NineProductsActivity.class)) {
                // Cleared each round so the first activity's toast cannot satisfy the second
                // activity's wait.
                ShadowToast.reset();
                FragmentActivity a = start(c, new Intent());
                waitFor(() -> "暂无分类数据".equals(ShadowToast.getTextOfLatestToast()));
                View layer = ((ViewGroup) a.findViewById(R.id.vPager).getParent()).getChildAt(1);
                layer.findViewById(R.id.imgbtn_layout).performClick();
                layer.findViewById(R.id.imgbtn_top).performClick();
            }
        });
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so null
     * comes back for a page not yet created.
     */
    private static Fragment page(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
    }

    /**
     * The strip's first child holds one view per tab; idling afterwards lets the selection and any
     * load request run.
     */
    private static void tab(Activity a, int id, int position) {
        ((ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getChildAt(position).performClick();
        idle();
    }

    /** Switches the shown page's layout twice; after each, its first product opens its coupon page. */
    private static void layoutThenTap(FragmentActivity a, int position, String id) {
        View layer = ((ViewGroup) a.findViewById(R.id.vPager).getParent()).getChildAt(1);
        for (int k = 0; k < 2; k++) {
            layer.findViewById(R.id.imgbtn_layout).performClick();
            RecyclerView rlv = page(a, position).getView().findViewById(R.id.rlv);
            // The first product sits at adapter position 1; scrolling there and idling makes its
            // view holder exist before the click.
            rlv.scrollToPosition(1);
            idle();
            rlv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_cell_layout1).performClick();
            // Each tap must start an activity whose url extra is the coupon page of that product
            // id.
            assertEquals(URLAPI.BASE + "page/lqsm?id=" + id, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        }
    }

    private static int layoutIcon(Fragment page) {
        // Reads which drawable resource the button's background was created from, to tell the two
        // layout icons apart.
        return shadowOf(page.getView().findViewById(R.id.imgbtn_layout).getBackground()).getCreatedFromResId();
    }

    private static int first(RecyclerView rlv) {
        return ((LinearLayoutManager) rlv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static void scrollToEnd(RecyclerView rlv) {
        // Showing the final row and idling lets the list's end-of-list check send its load-more
        // request.
        rlv.scrollToPosition(rlv.getAdapter().getItemCount() - 1);
        idle();
    }

}
