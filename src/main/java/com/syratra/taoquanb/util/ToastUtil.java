/*
 * Shows a short toast with the given text in one call.
 */
package com.syratra.taoquanb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 文件介绍 :Toast提示
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
