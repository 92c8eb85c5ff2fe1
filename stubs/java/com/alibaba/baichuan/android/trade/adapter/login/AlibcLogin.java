// Stand-in for the Alibaba trade SDK sign-in: signs in the local account named by the alibc.* system properties.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Session session = new Session();

    /** The signed-in user; every field is null while nobody is signed in. */
    public static class Session {
        public String nick;
        public String avatarUrl;
        public String openId;
        public String openSid;
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in the account of the system properties alibc.nick, alibc.avatarUrl (carrying "userId=..&"),
     * alibc.openId and alibc.openSid and reports onSuccess; with any of them unset, onFailure. On the main thread.
     */
    public void showLogin(Activity activity, final AlibcLoginCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Session s = new Session();
                s.nick = System.getProperty("alibc.nick");
                s.avatarUrl = System.getProperty("alibc.avatarUrl");
                s.openId = System.getProperty("alibc.openId");
                s.openSid = System.getProperty("alibc.openSid");
                if (s.nick == null || s.avatarUrl == null || s.openId == null || s.openSid == null) {
                    callback.onFailure(-1, "登录失败:没有本地账号");
                    return;
                }
                session = s;
                callback.onSuccess();
            }
        });
    }

    public Session getSession() {
        return session;
    }

    public boolean isLogin() {
        return session.openSid != null;
    }

    /** Clears the session and reports onSuccess on the main thread. */
    public void logout(Activity activity, final LogoutCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                session = new Session();
                callback.onSuccess();
            }
        });
    }
}
