/*
 * Signed-in user's profile: nickname and avatar with getters and setters, plus openId and openSid,
 * which can only be set.
 */
package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :用户信息 (stored as JSON by LoginHelper)
 */
public class UserInfoBean {
    private String nick;
    private String ava;
    private String openId;
    private String openSid;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAva() {
        return ava;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenSid(String openSid) {
        this.openSid = openSid;
    }
}
