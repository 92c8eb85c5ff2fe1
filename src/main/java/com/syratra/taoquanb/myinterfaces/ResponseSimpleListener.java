/*
 * Result of a plain network request: response text, or failure message.
 */
package com.syratra.taoquanb.myinterfaces;

/**
 * 文件介绍 :网络请求回调
 */
public interface ResponseSimpleListener {
    void onSuccess(String response);

    void onFailure(String msg);
}
