// Stand-in for the Alibaba trade SDK: hears how a sign-in ended.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
