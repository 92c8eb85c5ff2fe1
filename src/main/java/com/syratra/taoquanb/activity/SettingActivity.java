/*
 * Settings screen that shows the app version and image cache size, clears the Glide disk cache,
 * and logs out of the Alibc session. Tapping the clear row starts the cache clear. A static
 * MyHandler then runs after a 1200 ms delay: it shows a completion message, opens MainActivity and
 * finishes this screen. The static myRunnable sends through whichever handler the static field
 * holds when it runs, so the field is replaced before each post, and the pending run is removed on
 * destroy. The logout row is hidden in mInit and shown again in onResume only while MyApplication
 * reports an Alibc login.
 */
package com.syratra.taoquanb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.util.GlideCacheUtil;
import com.syratra.taoquanb.util.SomeUtil;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_login_out)
    LinearLayout llLoginOut;

    private String cache = "0";

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.mine_setting));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * Shared by every instance of this screen; it is replaced on each clear tap and read by
     * myRunnable only when the delay ends.
     */
    private static MyHandler myHandler;

    private static final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

    private static class MyHandler extends Handler {
        //持有弱引用SettingActivity,GC回收时会被回收掉.
        private final WeakReference<SettingActivity> mActivty;

        public MyHandler(SettingActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped and nothing is
            // shown or started.
            SettingActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.displayMessage("清理完毕");
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        tvVersion.setText(R.string.version);
        cache = GlideCacheUtil.getInstance().getCacheSize(this);
        // The size string comes from GlideCacheUtil; when SomeUtil.isStrNull reports it null or
        // empty, the label shows 0M instead.
        tvCache.setText(SomeUtil.isStrNull(cache) ? "0M" : cache);
        // Hidden here, and set again by onResume, which runs after onCreate and decides visibility
        // from the current login state.
        llLoginOut.setVisibility(View.GONE);
    }

    private void mListener() {
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayMessage("正在清理中...");
                // The clear call is made before posting, so the 1200 ms only postpones the
                // completion message and the navigation.
                GlideCacheUtil.getInstance().clearImageDiskCache(SettingActivity.this);
                // A second tap within the delay replaces the pending run, so MainActivity opens once.
                if (myHandler != null) {
                    myHandler.removeCallbacks(myRunnable);
                }
                myHandler = new MyHandler(SettingActivity.this);
                //延时
                myHandler.postDelayed(myRunnable, 1200);
            }
        });

        llLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed during the delay opens nothing afterwards.
        if (myHandler != null) {
            myHandler.removeCallbacks(myRunnable);
        }
    }

    public void logout() {
        // On success this shows a message, clears local login state through LoginHelper and closes
        // the screen; on failure only the SDK's message is shown and the screen stays open.
        AlibcLogin.getInstance().logout(this, new LogoutCallback() {
            @Override
            public void onSuccess() {
                displayMessage("退出登录");
                LoginHelper.logout();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                displayMessage(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a login made on another screen shows the logout row when the
        // user returns here.
        if (MyApplication.isAlibcLogin()) {
            llLoginOut.setVisibility(View.VISIBLE);
        } else {
            llLoginOut.setVisibility(View.GONE);
        }
    }
}
