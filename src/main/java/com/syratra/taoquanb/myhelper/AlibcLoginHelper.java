/*
 * Opens the Alibaba Baichuan login screen for an activity. On success it copies the session's
 * nick, avatar url, open id and open sid into a UserInfoBean and saves them through LoginHelper,
 * together with a token and a user id parsed from the avatar url. It then reports the sign-in to
 * Umeng analytics, keyed by the open id; the failure callback does nothing.
 */
package com.syratra.taoquanb.myhelper;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.umeng.analytics.MobclickAgent;
import com.syratra.taoquanb.vo.UserInfoBean;

/**
 * 文件介绍 :用户登录助手
 */
public class AlibcLoginHelper {

    public static void alibcLogin(Activity act) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(act, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                // Each field is read with a fresh getInstance().getSession() call, so all four
                // values come from the session that exists when the success callback runs.
                String nike = AlibcLogin.getInstance().getSession().nick;
                String ava = AlibcLogin.getInstance().getSession().avatarUrl;
                String openId = AlibcLogin.getInstance().getSession().openId;
                String openSid = AlibcLogin.getInstance().getSession().openSid;

                UserInfoBean info = new UserInfoBean();
                info.setNick(nike);
                info.setAva(ava);
                info.setOpenId(openId);
                info.setOpenSid(openSid);

                // The profile is stored before the token. The openSid doubles as the access token,
                // so isLogin reports true from this point on; the user id comes from the avatar url.
                LoginHelper.setUserInfo(info);
                LoginHelper.setToken(openSid);
                // Example: for an avatar url containing "userId=123&size=2", from is the index of
                // "userId=", to is the index of the next "&", and the substring that starts 7
                // characters later (the length of "userId=") is "123".
                int from = ava == null ? -1 : ava.indexOf("userId=");
                // If no "&" follows the marker, to stays -1 and the substring runs to the end of
                // the url, so "…userId=123" gives "123".
                int to = from < 0 ? -1 : ava.indexOf("&", from);
                // A null avatar or one without "userId=" stores null as the user id; getUserId
                // then returns whatever SharedPreferences yields for a null string rather than the
                // "" default.
                LoginHelper.setUserId(from < 0 ? null : ava.substring(from + 7, to < 0 ? ava.length() : to));

                //登陆好
                MobclickAgent.onProfileSignIn(openId);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
