/*
 * Drives the app from its launcher intent to the home screen under Robolectric, then reports and
 * captures what that screen shows. start follows activities one hop at a time: each is built and
 * set up, the main looper runs 3600 ms, the view vp is tapped when present, and the next started
 * activity is opened, until one is named MainActivity. It then waits until the category grid and
 * some visible InnerListView both hold data, prints them, lets image loads settle, saves a
 * screenshot, scrolls every shown InnerListView and saves a second one.
 */
package com.syratra.taoquanb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calravo.mhvp.core.InnerListView;
import com.syratra.taoquanb.vo.ProductsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the app the way Android does, from the manifest's launcher intent
 * (MyApplication first), follows it to MainActivity, prints what the home screen shows and saves
 * target/home.png. Not a test: surefire runs it only with -Dtest=LaunchApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Only echoes the system property; null here means the property was not passed to the JVM.
        System.out.println("API server: " + System.getProperty("taoquanb.api.base"));
        // The launcher intent names an explicit component, which open needs in order to pick the
        // activity class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(intent);
        // Every activity before MainActivity must start a next one, since its next started intent
        // is handed straight to open.
        while (!activity.getClass().getSimpleName().equals("MainActivity")) {
            // Lets delayed main-thread work of up to 3600 ms run before the tap.
            ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
            View root = activity.findViewById(R.id.vp);
            if (root != null) {
                tap(root);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            activity = open(intent);
        }
        final Activity main = activity;
        // Polls until the grid has categories and at least one shown list has products, so the
        // prints below are not empty.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) main.findViewById(R.id.gv_cate)).getCount() > 0 && !products(main).isEmpty();
            }
        });
        GridView grid = (GridView) main.findViewById(R.id.gv_cate);
        List<String> cells = new ArrayList<>();
        // The child count covers only the cells laid out now, which may be fewer than getCount.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        System.out.println("Category grid: " + cells);
        System.out.println("Category tabs: " + texts(main.findViewById(R.id.tabs)));
        List<ProductsBean.DataBean.ListBean> list = products(main);
        // Prints at most five products: a list of 3 prints 3 and a list of 8 prints 5.
        for (int i = 0; i < Math.min(5, list.size()); i++) {
            System.out.println("Product: " + list.get(i).getD_title() + "  ¥" + list.get(i).getPrice());
        }
        // frames pass (so Glide learns the image sizes) while the images arrive
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 50 ms looper time plus 50 ms wall time, about 1.5 s in all, give
            // background loads time to post back.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        screenshot(main, "target/home.png");
        for (InnerListView shown : lists(main.getWindow().getDecorView(), new ArrayList<InnerListView>())) {
            if (shown.isShown()) {
                for (int i = 0; i < 4; i++) {
                    // Four scrolls of 300 px move each shown list 1200 px, with idle letting it
                    // lay out between steps.
                    shown.scrollListBy(300);
                    idle();
                }
            }
        }
        screenshot(main, "target/home-scrolled.png");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, because createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the JVM working directory, and the target
        // folder must already exist.
        File png = new File(name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Reads the intent's explicit component, so an intent without one fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Open: " + type.getSimpleName());
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point (100, 100) 50 ms apart, so together they form one
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<ProductsBean.DataBean.ListBean> products(Activity main) {
        List<ProductsBean.DataBean.ListBean> found = new ArrayList<>();
        for (InnerListView list : lists(main.getWindow().getDecorView(), new ArrayList<InnerListView>())) {
            if (list.isShown() && list.getAdapter() != null) {
                // Each shown list's adapter must be a HeaderViewListAdapter whose wrapped items
                // are ListBean, or a cast throws ClassCastException.
                ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    found.add((ProductsBean.DataBean.ListBean) adapter.getItem(i));
                }
            }
        }
        return found;
    }

    private static List<InnerListView> lists(View view, List<InnerListView> out) {
        // Walks the tree depth-first and adds an InnerListView without descending into its
        // children.
        if (view instanceof InnerListView) {
            out.add((InnerListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

}
