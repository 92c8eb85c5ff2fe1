/*
 * Robolectric tests for sign-in, sign-out, the mine tab and the cart tab. Each test builds
 * MainActivity or BrowserActivity and clicks through it. It then checks LoginHelper's state, the
 * "info" value in the SHARE_DATE preferences, the latest toast, and the intents started. Many
 * steps assert once before idle() and once after: nothing starts at the click itself, and sign-in
 * is only seen after idle(). setAccount, signOut and idle are inherited from AppTestBase.
 */
package com.syratra.taoquanb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.MainActivity;
import com.syratra.taoquanb.activity.SettingActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.fragment.MineFragment;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.myhelper.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Sign-in/out (job 12), the mine tab (13), the cart tab (16) and LoginHelper's init/logout rules. */
public class AccountTest extends AppTestBase {
    /**
     * The avatar URL the tests expect stored in the profile and handed to the image request
     * unchanged, query string included.
     */
    private static final String AVA = "http://127.0.0.1/ava.png?userId=42&size=80";

    /**
     * setup() creates, starts and resumes the activity before idle runs.
     */
    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Switches to the mine tab by clicking its radio button, then looks for the fragment among
     * those the manager holds; fails the test if none is attached.
     */
    private static MineFragment mine(MainActivity a) {
        a.findViewById(R.id.rbtn_mine).performClick();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /**
     * The tests expect null here before any sign-in and an empty string after logout.
     */
    private static String pref(String key) {
        return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", key);
    }

    /**
     * Sets MyApplication's private static alibcInit by reflection; set(null, ...) works only
     * because the field is static.
     */
    private static void alibcInit(boolean on) throws Exception {
        Field f = MyApplication.class.getDeclaredField("alibcInit");
        f.setAccessible(true);
        f.set(null, on);
    }

    @Test
    public void signInStoresTheAccountAndLogoutClearsIt() throws Exception {
        // A head click before setAccount stores nothing: not signed in, empty user id, no profile.
        MineFragment m = mine(main());
        View head = m.getView().findViewById(R.id.iv_head);
        head.performClick();
        idle();
        assertFalse(LoginHelper.isLogin());
        assertEquals("", LoginHelper.getUserId());
        assertNull(pref("info"));

        // After setAccount the same click signs in; the stored JSON holds nick, avatar, open id
        // and session id, and the session id is also the token.
        setAccount("Ann", "42");
        head.performClick();
        idle();
        JSONObject info = new JSONObject(pref("info"));
        assertEquals("Ann|" + AVA + "|open-42|sid-42", info.getString("nick") + "|" + info.getString("ava") + "|"
                + info.getString("openId") + "|" + info.getString("openSid"));
        assertEquals("sid-42", LoginHelper.getToken());
        assertEquals("42", LoginHelper.getUserId());
        // init reads the stored profile back, so the signed-in state is rebuilt from preferences.
        LoginHelper.init();
        assertTrue(LoginHelper.isLogin());
        assertEquals("Ann", LoginHelper.getUserInfo().getNick());

        m.logout();
        idle();
        assertEquals("退出登录成功", getTextOfLatestToast());
        assertFalse(LoginHelper.isLogin());
        // Concatenation turns null into "null", so this passes only if both the user id and the
        // stored info are empty strings after logout, not the null seen before any sign-in.
        assertEquals("", LoginHelper.getUserId() + pref("info"));
        assertNull(LoginHelper.getUserInfo());
        assertEquals("点击登录", ((TextView) m.getView().findViewById(R.id.tv_name_login)).getText().toString());

        // BrowserActivity signs in by itself when a link needs it, then reloads its url.
        Intent i = new Intent(MyApplication.getInstance(), BrowserActivity.class)
                .putExtra("title", "券").putExtra("url", URLAPI.API_lqsm).putExtra("isFrom", 1);
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
        WebView w = b.findViewById(R.id.webview);
        setAccount("Bob", "7");
        // Returning true means the WebView does not load the clicked link itself; after idle the
        // new account is signed in and the page's own URL is reloaded, not the link.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://m.example.com/x"));
        idle();
        assertEquals("sid-7|7|Bob", LoginHelper.getToken() + "|" + LoginHelper.getUserId() + "|"
                + LoginHelper.getUserInfo().getNick());
        assertEquals("open-7", new JSONObject(pref("info")).getString("openId"));
        assertEquals(URLAPI.API_lqsm, shadowOf(w).getLastLoadedUrl());
        assertFalse(b.isFinishing());
        // Runs the main-looper tasks due within the next second, so delayed work the activity
        // posted still runs inside the test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void mineTabEntries() throws Exception {
        MainActivity a = main();
        ShadowActivity sa = shadowOf(a);
        MineFragment m = mine(a);
        View v = m.getView();
        ImageView head = v.findViewById(R.id.iv_head);
        TextView name = v.findViewById(R.id.tv_name_login);
        // Signed out, the head shows the default mipmap and the name shows the placeholder string.
        assertEquals(R.mipmap.ic_default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals(a.getString(R.string.mine_nickname), name.getText().toString());
        // Eight entries that need sign-in; the want array below lists what each one starts, in
        // this order.
        int[] ids = {R.id.ll_waitpay, R.id.ll_waitsend, R.id.ll_waitreceive, R.id.ll_waitcomment, R.id.ll_foot,
                R.id.ll_collect, R.id.ll_coupon_get, R.id.ll_feedback};
        // For each entry, a signed-out click starts nothing at once; after idle the trade session
        // is signed in, and signOut resets it for the next entry.
        for (int id : ids) {
            setAccount("Ann", "42");
            v.findViewById(id).performClick();
            assertNull(sa.getNextStartedActivity());
            idle();
            assertTrue(MyApplication.isAlibcLogin());
            signOut();
        }
        // Settings opens at once, without sign-in.
        v.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        // With the init flag off, sign-in shows the busy toast and the trade session stays signed
        // out; finally restores the flag for the rest of the test.
        alibcInit(false);
        try {
            setAccount("Ann", "42");
            head.performClick();
            idle();
            assertEquals("网络繁忙,请稍后", getTextOfLatestToast());
            assertFalse(MyApplication.isAlibcLogin());
        } finally {
            alibcInit(true);
        }

        // Signs in through the head; leaving the tab and coming back shows the new nickname.
        head.performClick();
        idle();
        a.findViewById(R.id.rbtn_home).performClick();
        a.findViewById(R.id.rbtn_mine).performClick();
        assertEquals("Ann", name.getText().toString());
        // The ImageView's tag holds the image request; its private model field is the URL being
        // loaded.
        Object req = head.getTag();
        Field model = req.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(AVA, model.get(req));
        String[] want = {"alibc://orders?orderType=1&showAll=false", "alibc://orders?orderType=2&showAll=false",
                "alibc://orders?orderType=3&showAll=false", "alibc://orders?orderType=4&showAll=false",
                "BrowserActivity 您的足迹 " + URLAPI.API_footprint, "BrowserActivity 您的收藏 " + URLAPI.API_favorite,
                "BrowserActivity 领券指南 " + URLAPI.API_lqsm, "FeedbackActivity null null"};
        // The first four are checked by data URI. The rest use the short class name minus its
        // first 10 characters (".activity."), then the title and url extras. FeedbackActivity has
        // neither extra, hence "null null".
        for (int k = 0; k < ids.length; k++) {
            v.findViewById(ids[k]).performClick();
            Intent it = sa.getNextStartedActivity();
            assertEquals(want[k], k < 4 ? it.getDataString()
                    : it.getComponent().getShortClassName().substring(10) + " " + it.getStringExtra("title") + " "
                    + it.getStringExtra("url"));
        }
        // showCart and showCoupon each start the carts view once, so two intents are queued.
        m.showCart();
        m.showCoupon();
        assertEquals("alibc://carts", sa.getNextStartedActivity().getDataString());
        assertEquals("alibc://carts", sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void cartTabSignsInThenShowsTheCarts() {
        MainActivity a = main();
        ShadowActivity sa = shadowOf(a);
        setAccount("Cy", "9");
        a.findViewById(R.id.rbtn_shopcart).performClick();
        assertNull(sa.getNextStartedActivity());
        idle();
        assertTrue(MyApplication.isAlibcLogin() && LoginHelper.isLogin());
        a.findViewById(R.id.rbtn_home).performClick();
        a.findViewById(R.id.rbtn_shopcart).performClick();
        Intent it = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " alibc://carts", it.getAction() + " " + it.getDataString());
    }

    @Test
    public void initKeepsTheProfileOnlyWithATokenAndLogoutKeepsTheRest() {
        MyApplication c = MyApplication.getInstance();
        // Without a token, init discards the stored profile; with one, it keeps and parses it.
        PreferenceHelper.write(c, "SHARE_DATE", "info", "{\"nick\":\"Old\"}");
        LoginHelper.init();
        assertNull(pref("info"));
        PreferenceHelper.write(c, "SHARE_DATE", "info", "{\"nick\":\"Old\"}");
        LoginHelper.setToken("t1");
        LoginHelper.init();
        assertEquals("Old", LoginHelper.getUserInfo().getNick());
        assertEquals("{\"nick\":\"Old\"}", pref("info"));
        LoginHelper.setUserId("5");
        LoginHelper.setMobile("13800000000");
        LoginHelper.setIs_First(1);
        // logout clears the token, profile and user id but keeps the mobile number and the
        // first-run flag.
        LoginHelper.logout();
        assertFalse(LoginHelper.isLogin());
        assertNull(LoginHelper.getUserInfo());
        assertEquals("", LoginHelper.getUserId());
        assertEquals("13800000000", LoginHelper.getMobile());
        assertEquals(1, LoginHelper.getIs_First());
    }
}
