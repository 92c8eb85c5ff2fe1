// Stand-in for the Alibaba trade SDK: the user's cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUri() {
        return "alibc://carts";
    }
}
