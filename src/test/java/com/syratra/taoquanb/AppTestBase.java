package com.syratra.taoquanb;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.lzy.okgo.OkGo;
import com.syratra.taoquanb.util.DialogUtil;
import com.syratra.taoquanb.vo.ProductsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import stubserver.ApiStubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: one stub API server per test JVM, URLAPI pointed at it, the
 * Alibc stand-in signed out before and after each test, no loading dialog left from another test (the
 * app keeps one for the whole process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    public static final String[] ACCOUNT = {"alibc.nick", "alibc.avatarUrl", "alibc.openId", "alibc.openSid"};

    static {
        synchronized (System.class) {
            if (System.getProperty("taoquanb.api.base") == null) {
                System.setProperty("taoquanb.api.base", ApiStubServer.start(0).baseUrl());
            }
        }
    }

    @Before
    public void signedOutAtStart() {
        signOut();
        DialogUtil.dismissDialog(null);
    }

    @After
    public void signedOutAtEnd() {
        signOut();
    }

    /** Gives the sign-in stand-in a local account, so the next sign-in succeeds. */
    protected static void setAccount(String nick, String userId) {
        System.setProperty("alibc.nick", nick);
        System.setProperty("alibc.avatarUrl", "http://127.0.0.1/ava.png?userId=" + userId + "&size=80");
        System.setProperty("alibc.openId", "open-" + userId);
        System.setProperty("alibc.openSid", "sid-" + userId);
    }

    protected static void signOut() {
        for (String key : ACCOUNT) {
            System.clearProperty(key);
        }
        AlibcLogin.getInstance().logout(null, new LogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every TextView in the view and its children, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The ids of the products the list holder (page fragment or activity) shows. */
    @SuppressWarnings("unchecked")
    protected static List<String> ids(Object holder) {
        List<String> ids = new ArrayList<>();
        try {
            Field f = holder.getClass().getDeclaredField("list");
            f.setAccessible(true);
            for (ProductsBean.DataBean.ListBean p : (List<ProductsBean.DataBean.ListBean>) f.get(holder)) {
                ids.add(p.getId());
            }
        } catch (NullPointerException | ReflectiveOperationException e) {
            return ids;
        }
        return ids;
    }

    /** Runs the body with the interceptor added to the app's HTTP client. */
    protected static void withInterceptor(Interceptor interceptor, ThrowingRunnable body) throws Throwable {
        Field c = OkGo.class.getDeclaredField("client");
        c.setAccessible(true);
        OkHttpClient old = OkGo.getInstance().getOkHttpClient();
        c.set(OkGo.getInstance(), old.newBuilder().addInterceptor(interceptor).build());
        try {
            body.run();
        } finally {
            c.set(OkGo.getInstance(), old);
        }
    }

    /** Runs the body with the app's requests sent to a second stub server serving the given catalogue. */
    protected static void withCatalogue(String json, ThrowingRunnable body) throws Throwable {
        File f = File.createTempFile("catalogue", ".json");
        Files.write(f.toPath(), json.getBytes("UTF-8"));
        System.setProperty("stubserver.catalogue", f.getPath());
        final ApiStubServer s = ApiStubServer.start(0);
        System.clearProperty("stubserver.catalogue");
        try {
            withInterceptor(ch -> ch.proceed(ch.request().newBuilder()
                    .url(ch.request().url().newBuilder().port(URI.create(s.baseUrl()).getPort()).build()).build()), body);
        } finally {
            s.stop();
            f.delete();
        }
    }
}
