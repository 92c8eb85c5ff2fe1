package com.syratra.taoquanb.myinterfaces;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;

/**
 * 文件介绍 :百川交易回调; the app reads no trade result, failures are only logged
 */
public class MTradeCallback implements AlibcTradeCallback {

    @Override
    public void onTradeSuccess(Object result) {
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.w("MTradeCallback", code + " " + msg);
    }
}
