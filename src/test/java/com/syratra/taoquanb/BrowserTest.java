/*
 * Drives BrowserActivity through Robolectric: open builds it with title, URL and isFrom extras,
 * and the tests check the title bar, the WebView's last loaded URL, when the loading dialog
 * closes, and how the WebViewClient handles links. Whether a link needs a sign-in depends on the
 * account properties that setAccount fills and signOut clears.
 */
package com.syratra.taoquanb;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.myhelper.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: BrowserActivity. */
public class BrowserTest extends AppTestBase {
    /**
     * AppTestBase's static block has run before this field is read, because a subclass's class
     * initialisation runs its superclass's first, so the property already holds the stub server's
     * base URL.
     */
    private static final String URL = System.getProperty("taoquanb.api.base") + "page/lqsm?id=1";

    @Test
    public void showsTitleAndUrlDropsTheDialogAfter1sAndClosesFromTheTitleBar() {
        BrowserActivity a = open(0);
        assertEquals("优惠券", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(URL, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moving the looper clock 900 ms and then 100 ms more brackets the dismissal: the dialog
        // is still up at 900 ms and gone at 1000 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        // A fresh activity is needed for the right-hand title button because the first one is
        // already finishing.
        BrowserActivity b = open(0);
        b.findViewById(R.id.tv_right).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void linksLoadWhenSignedInElseStartSignIn() {
        BrowserActivity a = open(0);
        WebView web = a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // While signed out with isFrom 0, the link is claimed but not loaded: the page stays on
        // URL and the activity stays open.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/a"));
        idle();
        assertFalse(a.isFinishing());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        setAccount("nick1", "42");
        // With an account set, this link only signs in; LoginHelper then reports the user id and
        // the sid-prefixed token set by setAccount.
        client.shouldOverrideUrlLoading(web, "https://127.0.0.1/b");
        idle();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("42", LoginHelper.getUserId());
        assertEquals("sid-42", LoginHelper.getToken());
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/c");
        assertEquals("http://127.0.0.1/c", shadowOf(web).getLastLoadedUrl());
        signOut();
        // With isFrom 1, a non-http scheme is claimed and ignored, but a signed-out http link
        // finishes the activity.
        BrowserActivity b = open(1);
        web = b.findViewById(R.id.webview);
        client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "tbopen://item?id=1"));
        idle();
        assertFalse(b.isFinishing());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/d");
        idle();
        assertTrue(b.isFinishing());
        setAccount("nick2", "43");
        // An avatar URL without the size parameter still gives user id 43 after sign-in.
        System.setProperty("alibc.avatarUrl", "http://127.0.0.1/ava.png?userId=43");
        web = open(0).findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/e");
        idle();
        assertEquals("43", LoginHelper.getUserId());
    }

    private static BrowserActivity open(int isFrom) {
        Intent i = new Intent().putExtra("title", "优惠券").putExtra("url", URL).putExtra("isFrom", isFrom);
        return Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
    }
}
