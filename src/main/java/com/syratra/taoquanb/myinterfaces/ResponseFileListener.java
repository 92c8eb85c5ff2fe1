package com.syratra.taoquanb.myinterfaces;

import java.io.File;

/**
 * 文件介绍 :文件下载回调
 */
public interface ResponseFileListener {
    void onSuccess(File file);

    /** A network or server error, or a failed write: the message of the failed response. */
    void onFailure(String msg);

    /**
     * Same order and units as ResponseProgressListener.inProgress.
     */
    void inProgress(long total, long current, float progress, long speed);
}
