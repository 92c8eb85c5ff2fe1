package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :接口返回的外层 {code, note}; code 0 is success
 */
public class ResultBean {
    private int code;
    private String note;

    public int getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }
}
