/*
 * Splash screen that sizes its image to the screen width and, after a 3600 ms delay, moves on to
 * the guide or the main screen. init sets the image height from the width and then calls toMain,
 * which posts the static myRunnable on a fresh MyHandler. When the message arrives, the handler
 * picks WelcomeGuideActivity if LoginHelper.getIs_First() returns 0 and MainActivity otherwise,
 * then sets the flag to 1 and finishes. onDestroy removes the pending run, so only a splash that
 * stays open navigates.
 */
package com.syratra.taoquanb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.myhelper.AppInfoHelper;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.vo.WelcomeImgBean;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;

    private WelcomeImgBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    private void init() {
        // The height keeps the image at 1706/1242 of the screen width using integer division; for
        // example, a width of 1080 gives 1080*1706/1242 = 1483 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this),
                AppInfoHelper.getPhoneWidth(this) * 1706 / 1242);
        iv.setLayoutParams(layoutParams);
        toMain();
    }

    private static MyHandler myHandler;
    private static final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

    private static class MyHandler extends Handler {
        // 弱引用,防止引起内存泄漏
        private final WeakReference<WelcomeActivity> mActivty;

        public MyHandler(WelcomeActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                // The flag is set to 1 right after this choice, so the guide is opened only while
                // getIs_First still returns 0.
                Class<?> next = LoginHelper.getIs_First() == 0 ? WelcomeGuideActivity.class : MainActivity.class;
                LoginHelper.setIs_First(1);
                activity.startActivity(new Intent(activity, next));
                activity.finish();
            }
        }
    }

    private void toMain() {
        myHandler = new MyHandler(WelcomeActivity.this);
        // Opens the next screen 3600 ms after init, unless the splash is closed first.
        myHandler.postDelayed(myRunnable, 3600);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed or recreated during the delay leaves no run behind; a new one posts its
        // own.
        myHandler.removeCallbacks(myRunnable);
    }
}
