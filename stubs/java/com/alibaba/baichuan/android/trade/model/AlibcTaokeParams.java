// Stand-in for the Alibaba trade SDK: the affiliate parameters of a trade page (none are used here).
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
