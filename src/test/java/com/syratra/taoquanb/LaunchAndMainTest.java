/*
 * Drives activities with Robolectric: the splash leading to the guide or main, the guide pager,
 * main tab switching with sign-in, the double-back exit, a title bar, and the image popup. Splash
 * timing is checked on the paused main looper's virtual clock. Which screen opens next is read
 * with shadowOf(activity).getNextStartedActivity().
 */
package com.syratra.taoquanb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.FeedbackActivity;
import com.syratra.taoquanb.activity.MainActivity;
import com.syratra.taoquanb.activity.WelcomeActivity;
import com.syratra.taoquanb.activity.WelcomeGuideActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.myhelper.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (launch), 2 (guide), 3 (main tabs), 18 (image popup) and BaseActivity's title bar and AppExit rules. */
public class LaunchAndMainTest extends AppTestBase {

    /**
     * The first-start flag starts at 0, so the first launch opens the guide and sets it to 1; the
     * next launch opens main.
     */
    @Test
    public void launchOpensGuideOnFirstStartThenMain() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(0, LoginHelper.getIs_First());
        assertEquals(WelcomeGuideActivity.class.getName(), splash(launch));
        assertEquals(1, LoginHelper.getIs_First());
        assertEquals(MainActivity.class.getName(), splash(launch));
    }

    /** Runs the splash: image 720 x 720*1706/1242 at w360dp xhdpi, nothing before 3600 ms; the class opened then. */
    private static String splash(Intent launch) {
        // t0 is taken before setup, so the 3600 ms is measured from before creation. The height is
        // 720*1706/1242 = 988.98, truncated to 988, with 720 being 360dp at xhdpi scale 2.
        long t0 = SystemClock.uptimeMillis();
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ViewGroup.LayoutParams lp = a.findViewById(R.id.iv).getLayoutParams();
        assertEquals(720, lp.width);
        assertEquals(988, lp.height);
        // Advances to 1 ms short of 3600 ms, when nothing may have started; one more ms must start
        // the next screen and finish the splash.
        ShadowLooper.idleMainLooper(t0 + 3599 - SystemClock.uptimeMillis(), MILLISECONDS);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideSwipeDoesNothingTapOpensMain() {
        WelcomeGuideActivity a = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp);
        assertEquals(1, vp.getAdapter().getCount());
        touch(vp, 600, 100);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        touch(vp, 300, 300);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Down at x0, a move to x1 after 50 ms, and up at x1 after 100 ms, all at y 500; equal x
     * values make a tap.
     */
    private static void touch(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 500, 0));
    }

    @Test
    public void tabsSwitchRefreshCartAndMineAndBackReturnsHome() {
        setAccount("小鹿", "4021");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTab(a, 0);
        TextView name = a.findViewById(R.id.tv_name_login);
        assertEquals(a.getString(R.string.mine_nickname), name.getText().toString());
        // signed out: the cart tab starts the sign-in, which succeeds with the local account
        a.findViewById(R.id.rbtn_shopcart).performClick();
        idle();
        assertTab(a, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(AlibcLogin.getInstance().isLogin());
        assertEquals("4021", LoginHelper.getUserId());
        back(a);
        assertTab(a, 0);
        // signed in: the cart tab shows the carts page, every time it is shown
        a.findViewById(R.id.rbtn_shopcart).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.rbtn_mine).performClick();
        idle();
        assertTab(a, 2);
        assertEquals("小鹿", name.getText().toString());
        back(a);
        assertTab(a, 0);
        assertFalse(a.isFinishing());
    }

    /**
     * For each of the three tabs, only the shown one is checked, coloured colorMain and has its
     * fragment visible; the fragment order must match the button order.
     */
    private static void assertTab(MainActivity a, int shown) {
        int[] ids = {R.id.rbtn_home, R.id.rbtn_shopcart, R.id.rbtn_mine};
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 3; i++) {
            RadioButton b = a.findViewById(ids[i]);
            assertEquals(i == shown, b.isChecked());
            assertEquals(a.getResources().getColor(i == shown ? R.color.colorMain : R.color.word_color0), b.getCurrentTextColor());
            assertEquals(i == shown, !fs.get(i).isHidden());
        }
    }

    /**
     * Sends only the key-down event, then runs pending main-looper work.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backTwiceWithinTwoSecondsOnHomeFinishesEveryActivity() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedbackActivity other = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        back(a);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing() || other.isFinishing());
        back(a);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(a.isFinishing() && other.isFinishing());
    }

    @Test
    public void titleBarTitleAfterCreateBackClosesRightDefaultsToNothing() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("意见反馈", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.tv_right).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void imagePopupTapOpensBrowser() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.doChoseItem("新人专享", System.getProperty("taoquanb.api.base") + "img/g01.png", "http://127.0.0.1/page/lqsm?id=1");
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0);
        final ImageView iv = p.getContentView().findViewById(R.id.iv_image);
        // cross-faded in once loaded (the error stub would be set plainly)
        waitFor(() -> iv.getDrawable() instanceof TransitionDrawable);
        iv.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("新人专享", i.getStringExtra("title"));
        assertEquals("http://127.0.0.1/page/lqsm?id=1", i.getStringExtra("url"));
        assertFalse(p.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
    }
}
