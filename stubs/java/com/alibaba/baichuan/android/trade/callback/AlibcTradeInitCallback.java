// Stand-in for the Alibaba trade SDK: hears how the SDK initialisation ended.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
