/*
 * Reads the current screen width in pixels, which changes with orientation, from display metrics.
 */
package com.syratra.taoquanb.myhelper;

import android.content.Context;

/**
 * 文件介绍 :设备信息助手
 */
public class AppInfoHelper {

    /**
     * 屏幕宽度 in pixels
     */
    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
