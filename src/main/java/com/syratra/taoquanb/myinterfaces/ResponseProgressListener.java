package com.syratra.taoquanb.myinterfaces;

/**
 * 文件介绍 :带进度的网络请求回调
 */
public interface ResponseProgressListener {
    void onSuccess(String response);

    void onFailure(String msg);

    void onLogin(String msg);

    /**
     * Sizes in bytes, progress from 0 to 1, speed in bytes per second.
     */
    void inProgress(long total, long current, float progress, long speed);
}
