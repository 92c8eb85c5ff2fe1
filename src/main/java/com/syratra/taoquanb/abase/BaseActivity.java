/*
 * Base for the app's activities: onCreate sets the subclass's layout, binds its Butter Knife
 * fields, tints the status bar, registers the activity with MyApplication and wires the optional
 * back and right title-bar views to the onBackClick and onTvRClick hooks. initTitle runs later, in
 * onPostCreate. onDestroy closes the loading dialog, cancels this activity's HTTP requests and
 * unregisters it.
 */
package com.syratra.taoquanb.abase;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.util.DialogUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.util.ToastUtil;

/**
 * 文件介绍 :Activity基类, with the optional title bar of layout_title_bar
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 标题; null on screens without the title bar.
     */
    protected TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: the binding and the findViewById calls below search it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setStatusBar();
        // Kept in MyApplication's list so AppExit can finish it; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        View ivBack = findViewById(R.id.iv_back);
        // Either view may be missing, so its click is wired only when the layout has it.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        View tvRight = findViewById(R.id.tv_right);
        if (tvRight != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTvRClick();
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate, which reads the title from its intent.
        initTitle();
    }

    public abstract int getLayoutId();

    /**
     * 初始化标题 (mTvTitle is null when the layout has no title bar)
     */
    public void initTitle() {
    }

    /**
     * 左侧返回点击
     */
    protected void onBackClick() {
    }

    /**
     * 右侧文字点击
     */
    protected void onTvRClick() {
    }

    /**
     * 状态栏: the main colour by default.
     */
    protected void setStatusBar() {
        // Subclasses override this for another status bar look; it runs right after
        // setContentView.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorMain), 0);
    }

    /**
     * 消息返回toast提示; nothing for a message SomeUtil.isStrNull rejects.
     */
    protected void displayMessage(String msg) {
        if (SomeUtil.isStrNull(msg)) {
            return;
        }
        ToastUtil.showShortToast(this, msg);
    }

    public void dialogShow() {
        DialogUtil.getInstance();
        DialogUtil.showDialog(this);
    }

    public void dialogDismiss() {
        DialogUtil.getInstance();
        DialogUtil.dismissDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtil to dismiss this activity's dialog even if dialogDismiss was never
        // called.
        DialogUtil.getInstance();
        DialogUtil.dismissDialog(this);
        // Cancels HttpActionImpl requests for this activity, then unregisters it so AppExit no
        // longer finishes it.
        HttpActionImpl.getInstance().cancelHttp(this);
        MyApplication.getInstance().removeActivity(this);
    }
}
