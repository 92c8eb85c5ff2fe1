// Stand-in for the Alibaba auth SDK: hears how a sign-out ended.
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
