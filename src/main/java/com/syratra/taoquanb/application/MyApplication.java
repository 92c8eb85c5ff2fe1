package com.syratra.taoquanb.application;

import android.app.Activity;
import android.app.Application;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.lzy.okgo.OkGo;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件介绍 :Application, named by the manifest
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Set by the trade SDK's init callback; MineFragment asks it before starting a sign-in.
     */
    private static boolean alibcInit = false;
    /**
     * The parameters AlibcTrade.show calls take, built once.
     */
    private static final AlibcShowParams alibcShowParams = new AlibcShowParams();
    private static final AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
    private static final Map<String, String> exParams = new HashMap<>();
    /**
     * Open activities, registered and unregistered by BaseActivity.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JsonUtil.getInstance();
        // Needs instance and JsonUtil, as it reads the stored profile.
        LoginHelper.init();
        OkGo.getInstance().init(this);
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                alibcInit = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                alibcInit = false;
            }
        });
    }

    /**
     * 百川SDK是否初始化成功
     */
    public static boolean isAlibcInit() {
        return alibcInit;
    }

    /**
     * 百川是否已登录
     */
    public static boolean isAlibcLogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    public static AlibcShowParams getAlibcShowParams() {
        return alibcShowParams;
    }

    public static AlibcTaokeParams getAlibcTaokeParams() {
        return alibcTaokeParams;
    }

    public static Map<String, String> getExParams() {
        return exParams;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出: finishes every open activity; the process keeps running.
     */
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
