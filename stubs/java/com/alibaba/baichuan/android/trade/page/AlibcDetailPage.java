// Stand-in for the Alibaba trade SDK: the detail page of one item.
package com.alibaba.baichuan.android.trade.page;

import android.net.Uri;

public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUri() {
        return "alibc://detail?itemId=" + Uri.encode(itemId);
    }
}
