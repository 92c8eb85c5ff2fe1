/*
 * One search-history entry: query text, an integer type and a time string; only the text has a
 * getter.
 */
package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :搜索历史, one row of DataHelper's table
 */
public class SearchHistoryBean {
    private String historyName;
    private int type;
    private String time;

    public SearchHistoryBean(String historyName, int type, String time) {
        this.historyName = historyName;
        this.type = type;
        this.time = time;
    }

    public String getHistoryName() {
        return historyName;
    }
}
