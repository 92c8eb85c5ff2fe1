// Stand-in for the Alibaba trade SDK: how a trade page is shown (the stand-in always opens it by an intent).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
}
