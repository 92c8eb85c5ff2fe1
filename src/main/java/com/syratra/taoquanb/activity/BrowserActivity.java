/*
 * Shows a web page whose url, title and origin flag come from the starting intent, in a WebView
 * with JavaScript, DOM storage and zoom enabled. onCreate reads the extras, starts the load with a
 * loading dialog that a handler hides one second later, then configures the WebView and installs a
 * client. The client loads http and https links only while an Alibc session exists; otherwise it
 * opens the Alibc login. A successful login stores the user's details through LoginHelper and
 * reloads the intent url; a failure closes the page when isFrom is 1. The WebView follows the
 * activity's resume, pause and destroy.
 */
package com.syratra.taoquanb.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.umeng.analytics.MobclickAgent;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.vo.UserInfoBean;

import java.lang.ref.WeakReference;

public class BrowserActivity extends BaseActivity {


    private String title = "";
    private String url;
    /**
     * 1 marks a caller that wants the page closed when login fails; any other value keeps it open.
     */
    private int isFrom = 0;
    /**
     * Static and replaced on each mLoad; it refers to the activity only weakly.
     */
    private static MyHandler myHandler;
    /**
     * Posted once per load with a 1000 ms delay; it sends an empty message so MyHandler hides the
     * dialog.
     */
    private static final Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };
    @BindView(R.id.webview)
    WebView webview;


    /**
     * 左侧返回点击事件
     */
    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Both header buttons close the page after the base class handles the click.
        finish();
    }

    /**
     * 头部右侧点击事件
     */
    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        finish();
    }

    /**
     * 初始化标题信息
     */
    @Override
    public void initTitle() {
        super.initTitle();
        // Shows the title taken from the intent, which is null if no title extra was passed.
        mTvTitle.setText(title);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIntent reads the extras and begins loading before mInit and mListener configure the
        // WebView and install its client.
        mIntent();
        mInit();
        mListener();
    }

    /**
     * 数据传递过渡
     */
    private void mIntent() {
        // isFrom defaults to 0 when the extra is absent.
        isFrom = getIntent().getIntExtra("isFrom", 0);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mLoad();
    }

    /**
     * 初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void mInit() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // From API 11: enables plugins and hides the on-screen zoom buttons, while pinch zoom
        // stays on from setBuiltInZoomControls.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }
    }

    /**
     * Loads the url from the intent, not the link that triggered the login.
     */
    private void loadUrl() {
        webview.loadUrl(url);
    }

    /**
     * 监听事件
     */
    private void mListener() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("https://") == 0 || url.indexOf("http://") == 0) {
                    if (MyApplication.isAlibcLogin()) {
                        view.loadUrl(url);
                    } else {
                        login();// 要求用户在 H5 登录时先进行登录操作
                    }
                }
                // Returning true for every url means the WebView never follows a link by itself;
                // only the explicit loadUrl above loads one.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public void login() {

        // This activity hosts the login screen, and the callback runs when it returns.
        AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                String nick = AlibcLogin.getInstance().getSession().nick;
                String avatarUrl = AlibcLogin.getInstance().getSession().avatarUrl;
                String openId = AlibcLogin.getInstance().getSession().openId;
                String openSid = AlibcLogin.getInstance().getSession().openSid;
                // Takes the text between "userId=" and the next "&" or the end; for example
                // "a?userId=42&s=1" and "a?userId=42" give "42". No avatar or no "userId=" gives null.
                int from = avatarUrl == null ? -1 : avatarUrl.indexOf("userId=");
                int to = from < 0 ? -1 : avatarUrl.indexOf("&", from);
                String userId = from < 0 ? null : avatarUrl.substring(from + "userId=".length(), to < 0 ? avatarUrl.length() : to);
                LoginHelper.setUserId(userId);
                UserInfoBean userInfo = new UserInfoBean();
                userInfo.setNick(nick);
                userInfo.setAva(avatarUrl);
                userInfo.setOpenId(openId);
                userInfo.setOpenSid(openSid);
                LoginHelper.setUserInfo(userInfo);
                // The session's openSid also serves as the stored token.
                LoginHelper.setToken(openSid);
                // With the user stored, the intent url is loaded again.
                loadUrl();
                // Reports the sign-in to Umeng analytics under the openId.
                MobclickAgent.onProfileSignIn(openId);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only a page opened with isFrom 1 closes on login failure; otherwise the current
                // page stays.
                if (isFrom == 1) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers calls made after onDestroy has cleared the field.
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
            // Cleared so the later null checks skip the destroyed view.
            webview = null;
        }
    }

    private void mLoad() {// 显示加载的对话框

        // An exception from the first load is printed, and the dialog is still shown.
        try {
            webview.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogShow();
        // A new handler is made on every call; the runnable reads the static field, so it uses
        // whichever handler was set last.
        myHandler = new MyHandler(this);
        myHandler.postDelayed(myRunnable, 1000);
    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so a pending message does not keep the activity in memory; if the activity was
         * collected, the message does nothing.
         */
        private final WeakReference<BrowserActivity> mActivty;

        public MyHandler(BrowserActivity activity) {
            mActivty = new WeakReference<BrowserActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.dialogDismiss();
            }
        }
    }

}
