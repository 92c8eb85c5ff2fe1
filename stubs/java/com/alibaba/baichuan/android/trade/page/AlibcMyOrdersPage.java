// Stand-in for the Alibaba trade SDK: the user's orders of one type.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    private final int orderType;
    private final boolean showAll;

    public AlibcMyOrdersPage(int orderType, boolean showAll) {
        this.orderType = orderType;
        this.showAll = showAll;
    }

    @Override
    public String getUri() {
        return "alibc://orders?orderType=" + orderType + "&showAll=" + showAll;
    }
}
