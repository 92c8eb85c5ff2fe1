// Stand-in for the OkGo library, written for this project: body as text.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(ResponseBody body) throws Exception {
        return body.string();
    }
}
