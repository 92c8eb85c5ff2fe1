/*
 * Result of a request that needs sign-in: response text, or failure message.
 */
package com.syratra.taoquanb.myinterfaces;

/**
 * 文件介绍 :需登录的网络请求回调
 */
public interface ResponseLoginListener {
    void onSuccess(String response);

    void onFailure(String msg);
}
