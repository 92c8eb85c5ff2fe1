package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :欢迎页图片 (declared by WelcomeActivity, never read)
 */
public class WelcomeImgBean {
}
