// Stand-in for the Alibaba trade SDK: a trade page, named by the uri AlibcTrade.show opens.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUri();
}
