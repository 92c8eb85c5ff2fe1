// Stand-in for the OkGo library, written for this project: base of the callbacks.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

/**
 * convertResponse runs on the network thread; all the other methods are called on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Turns a 2xx body into the result; an exception makes it an error. */
    public abstract T convertResponse(ResponseBody body) throws Exception;

    public void onSuccess(Response<T> response) {
    }

    /** A cached body used because the request failed (CacheMode.REQUEST_FAILED_READ_CACHE). */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
