/*
 * Reports an image request's result: the bitmap, or a failure message.
 */
package com.syratra.taoquanb.myinterfaces;

import android.graphics.Bitmap;

/**
 * 文件介绍 :图片请求回调
 */
public interface ResponseBitmapListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(String msg);
}
