// Stand-in for the OkGo library, written for this project: request builder shared by GET and POST.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Runs on OkHttp's threads and calls the callback on the main thread, unless the call was cancelled.
 */
public abstract class Request<T, R extends Request<T, R>> {

    /** Successful results by cache key, with the time they were stored. In memory only. */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    private Object tag;
    private String cacheKey;
    private long cacheTime = -1;    // ms; -1 = a cached result never expires
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    Request(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    /** The request body, null for none. */
    abstract RequestBody body();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /**
     * Unlike OkGo, which also calls onStart before the request and onFinish after the result, this
     * stub calls only the progress, success, cache and error methods.
     */
    public void execute(final AbsCallback<T> callback) {
        RequestBody body = body();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        CountingBody counting = body == null ? null : new CountingBody(body, callback);
        if (counting != null) builder.post(counting);
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        if (counting != null) counting.call = call;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, callback, message(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    String message = (r.code() + " " + r.message()).trim();
                    if (!r.isSuccessful()) {
                        fail(call, callback, message);
                        return;
                    }
                    ResponseBody raw = r.body();
                    final long total = raw.contentLength();
                    final long start = System.currentTimeMillis();
                    ResponseBody counted = ResponseBody.create(raw.contentType(), total, Okio.buffer(
                            new ForwardingSource(raw.source()) {
                                long read;

                                @Override
                                public long read(Buffer sink, long byteCount) throws IOException {
                                    long n = super.read(sink, byteCount);
                                    if (n > 0) {
                                        read += n;
                                        final Progress p = progress(read, total, start);
                                        // A progress report is posted after every read, with no
                                        // throttling like OkGo's refresh interval.
                                        post(call, () -> callback.downloadProgress(p));
                                    }
                                    return n;
                                }
                            }));
                    final Response<T> result = new Response<>(callback.convertResponse(counted), message);
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null) {
                        CACHE.put(cacheKey, new Object[]{result, System.currentTimeMillis()});
                    }
                    post(call, () -> callback.onSuccess(result));
                } catch (Exception e) {
                    fail(call, callback, message(e));
                }
            }
        });
    }

    /** onCacheSuccess with a fresh enough cached result when the mode allows, otherwise onError. */
    @SuppressWarnings("unchecked")
    private void fail(Call call, final AbsCallback<T> callback, final String message) {
        final Object[] cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null
                ? CACHE.get(cacheKey) : null;
        if (cached != null && (cacheTime < 0 || System.currentTimeMillis() - (Long) cached[1] < cacheTime)) {
            post(call, () -> callback.onCacheSuccess((Response<T>) cached[0]));
        } else {
            post(call, () -> callback.onError(new Response<T>(null, message)));
        }
    }

    /** "timeout" for any socket timeout, else the exception's message. */
    private static String message(Exception e) {
        if (e instanceof SocketTimeoutException) return "timeout";
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static void post(final Call call, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!call.isCanceled()) r.run();
        });
    }

    private static Progress progress(long current, long total, long start) {
        Progress p = new Progress();
        p.currentSize = current;
        p.totalSize = total;
        p.fraction = total > 0 ? (float) current / total : 0;
        p.speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
        return p;
    }

    /** Reports uploadProgress for the bytes handed to the request sink. */
    private class CountingBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<T> callback;
        private Call call;

        CountingBody(RequestBody body, AbsCallback<T> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final Progress p = progress(written, total, start);
                    post(call, () -> callback.uploadProgress(p));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
