/*
 * Checks the feedback and settings screens by their visible effects: toasts, dialogs, finishing,
 * started activities and the Glide cache folder. Each delay is pinned to the millisecond by
 * advancing the main looper to just short of it, checking nothing has happened, and then advancing
 * one more millisecond.
 */
package com.syratra.taoquanb;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.syratra.taoquanb.activity.FeedbackActivity;
import com.syratra.taoquanb.activity.MainActivity;
import com.syratra.taoquanb.activity.SettingActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.myhelper.AlibcLoginHelper;
import com.syratra.taoquanb.myhelper.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Feedback (job 14) and settings (job 15). */
public class SettingsTest extends AppTestBase {

    /**
     * Advances the main looper clock by ms and runs the tasks that fall due in that span.
     */
    private static void idleMs(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText et = f.findViewById(R.id.et_reportcontent);
        View commit = f.findViewById(R.id.btn_commit);
        et.setText("  ");
        // Blank input only shows a toast and opens no dialog.
        commit.performClick();
        assertEquals("请输入您的建议和意见", getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        et.setText("更多9.9商品\n搜索更快");
        commit.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The thanks step falls due at 1800 ms: at 1799 nothing has happened, and one more
        // millisecond shows the toast, dismisses the dialog and finishes the activity.
        idleMs(1799);
        assertFalse(f.isFinishing());
        idleMs(1);
        assertEquals("感谢您的反馈.", getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertTrue(f.isFinishing());
    }

    @Test
    public void settingsClearsTheCacheAndSignsOut() throws Exception {
        // Glide 3 keeps the cache folder of the JVM's first test application: start it afresh.
        for (Field g : new Field[]{Glide.class.getDeclaredField("glide"),
                DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            // With both static singletons cleared, the next Glide call builds them again for this
            // test's application.
            g.setAccessible(true);
            g.set(null, null);
        }
        final File dir = Glide.getPhotoCacheDir(MyApplication.getInstance());
        FileOutputStream out = new FileOutputStream(new File(dir, "a.0"));
        // 2048 bytes appear as 2.00KB, since 2048 / 1024 = 2.
        out.write(new byte[2048]);
        out.close();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = c.get();
        assertEquals("版本 1.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("2.00KB", ((TextView) s.findViewById(R.id.tv_cache)).getText().toString());
        View out1 = s.findViewById(R.id.ll_login_out);
        // The sign-out row stays hidden while no one is signed in.
        assertEquals(View.GONE, out1.getVisibility());

        setAccount("Ann", "42");
        AlibcLoginHelper.alibcLogin(s);
        idle();
        // Pausing and resuming makes the screen read the sign-in state again, which reveals the
        // row.
        c.pause().resume();
        assertEquals(View.VISIBLE, out1.getVisibility());
        out1.performClick();
        idle();
        assertEquals("退出登录", getTextOfLatestToast());
        // Both the app sign-in and the Alibc sign-in must be cleared.
        assertFalse(LoginHelper.isLogin() || MyApplication.isAlibcLogin());
        assertTrue(s.isFinishing());

        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.ll_clear).performClick();
        assertEquals("正在清理中...", getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The folder is polled until it is empty before the looper is advanced toward the
                // final toast.
                return dir.list().length == 0;
            }
        });
        // The done toast, the start of MainActivity and finishing all fall due 1200 ms after the
        // click.
        idleMs(1199);
        assertFalse(s.isFinishing());
        idleMs(1);
        assertEquals("清理完毕", getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }
}
