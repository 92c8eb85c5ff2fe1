package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :提交结果 (declared by the screens, never read)
 */
public class ResultPostBean {
}
