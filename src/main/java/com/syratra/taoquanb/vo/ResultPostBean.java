package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :提交结果 (declared by HttpActionImpl, never read)
 */
public class ResultPostBean {
}
