/*
 * Wraps OkGo requests so that screens receive plain listener callbacks instead of OkGo callback
 * types. Every request is tagged with the Context passed in, which lets cancelHttp drop all of one
 * screen's pending requests at once. String requests (GET, form POST and JSON POST) either use the
 * network only or fall back to a copy cached under the URL when the network fails. Uploads report
 * progress, downloads write to a given directory, and bitmap requests either fill an ImageView or
 * hand the Bitmap back. The manager keeps no state of its own, so one shared instance serves every
 * caller.
 */
package com.syratra.taoquanb.okGoHttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.syratra.taoquanb.myinterfaces.ResponseBitmapListener;
import com.syratra.taoquanb.myinterfaces.ResponseFileListener;
import com.syratra.taoquanb.myinterfaces.ResponseLoginListener;
import com.syratra.taoquanb.myinterfaces.ResponseProgressListener;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 *  Okgo 网络请求封装管理器
 *
 */
public class OkGoHttpManager {

    /**
     * Created lazily by getInstance. There are no instance fields, so sharing one instance carries
     * no state from one request to the next.
     */
    private static OkGoHttpManager instance;
    public static OkGoHttpManager getInstance() {
        if(instance == null){
            instance = new OkGoHttpManager();
        }
        return instance;
    }

    /**
     * 取消一个 activity 生成的 http 请求
     * @param activity
     */
    public void cancelHttp(Context activity){
        // Cancels every request built here with this Context as its tag, because each method
        // passes its Context to tag(). Requests tagged with other Contexts keep running.
        OkGo.getInstance().cancelTag(activity);
    }

    /**
     *
     * @param activity activity
     * @param url url
     * @param shouldCache 是否需要缓存
     * @param responseSimpleListener
     */
    public void doGet(Context activity, String url, boolean shouldCache,final ResponseSimpleListener responseSimpleListener){
        // With shouldCache, REQUEST_FAILED_READ_CACHE makes OkGo try the network first and use the
        // copy stored under the URL key only if that fails. Without it, nothing is read from or
        // written to the cache. The key is the URL alone, so two GETs of the same URL share one
        // cache entry.
        GetRequest<String> request = OkGo.<String>get(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(shouldCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);    //缓存模式
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                responseSimpleListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // A cached body reaches the same onSuccess as a network body, so the listener
                // cannot tell which one it got.
                responseSimpleListener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only the response message is passed on, not the status code or the exception.
                responseSimpleListener.onFailure(response.message());
            }
        });
    }
    /**
     * Same flow as the ResponseSimpleListener overload, with only the listener type changed. Java
     * picks between the two overloads by the static type of the listener argument.
     */
    public void doGet(Context activity, String url, boolean shouldCache, final ResponseLoginListener responseLoginListener){
        GetRequest<String> request = OkGo.<String>get(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(shouldCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);    //缓存模式
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                responseLoginListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                responseLoginListener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                responseLoginListener.onFailure(response.message());
            }
        });
    }

    /**
     *
     * @param activity
     * @param url
     * @param params
     * @param shouldCache
     * @param callback
     */
    public void doPost(Context activity, String url,  Map<String,String> params, boolean shouldCache, final ResponseSimpleListener callback){
        // Form fields come from params. The cache key does not include params, so every post to
        // one URL shares a single cache entry.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(shouldCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)    //缓存模式
                .params(params);

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onFailure(response.message());
            }
        });
    }
    /**
     * Same as the ResponseSimpleListener form-post overload, but results go to a
     * ResponseLoginListener.
     */
    public void doPost(Context activity, String url,  Map<String,String> params, boolean shouldCache, final ResponseLoginListener callback){
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(shouldCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)    //缓存模式
                .params(params);

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onFailure(response.message());
            }
        });
    }

    /**
     * post提交json
     * @param activity
     * @param url
     * @param json
     * @param shouldCache
     * @param callback
     */
    public void doPostJson(Context activity, String url, String json, boolean shouldCache, final ResponseSimpleListener callback){
        // Sends json as the raw request body through upJson instead of as form fields. Caching and
        // callbacks work as in doPost.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(shouldCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)    //缓存模式
                .upJson(json);

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onFailure(response.message());
            }
        });
    }




    /**
     * 上传一个文件
     */
    public void postFile( Context activity, String url, Map<String, String> params,
                          String fileKey, File file, final ResponseProgressListener responseProgressListener) {
        // A missing file ends the call with a Toast and no listener callback, so the caller's
        // listener hears nothing in that case.
        if (!file.exists()) {
            Toast.makeText(activity, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uploads are never cached. The file is sent under fileKey alongside the plain form fields
        // from params.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(activity)
                .cacheKey(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .params(fileKey, file);
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                responseProgressListener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                responseProgressListener.onFailure(response.message());
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                // Forwards OkGo's progress figures: total bytes, bytes sent so far, fraction done
                // and speed. For example, 250 of 1000 bytes sent gives a fraction of 0.25.
                responseProgressListener.inProgress(progress.totalSize,progress.currentSize,progress.fraction,progress.speed);
            }
        });
    }


    public void multiFileUpload(Context activity, String url, Map<String, String> params,
                                String fileKey, List<File> files, final ResponseProgressListener responseProgressListener){
        // All files are added under the same fileKey, so the server receives them as repeated
        // values of one field. Unlike postFile, the files are not checked for existence first.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(activity)
                .cacheKey(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .addFileParams(fileKey, files);
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                responseProgressListener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                responseProgressListener.onFailure(response.message());
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                responseProgressListener.inProgress(progress.totalSize,progress.currentSize,progress.fraction,progress.speed);
            }
        });
    }


    /**
     * 下载文件
     * @param fileName 文件名，必须带扩展名
     * @param responseFileListener
     */
    public void downloadFile(Context activity, String url, boolean haveDownCache, String destFileDir, String fileName , final ResponseFileListener responseFileListener){
        // FileCallback saves the body as fileName inside destFileDir, which is why fileName needs
        // its extension. With haveDownCache, the network is tried first and the cached response is
        // used only on failure. No cacheTime is set here, unlike in the string requests.
        OkGo.<File>get(url)
                .tag(activity)
                .cacheKey(url)
                .cacheMode(haveDownCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .execute(new FileCallback(destFileDir, fileName) {  //下载路径//下载文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        responseFileListener.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        responseFileListener.onFailure(response.message());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Reports the same four values as the progress callback in the upload
                        // methods.
                        responseFileListener.inProgress(progress.totalSize,progress.currentSize,progress.fraction,progress.speed);
                    }
                });
    }

    public void getBitmap(Context activity, String url, final ImageView mImageView, boolean havedCache, final ResponseProgressListener responseProgressListener){
        // Decodes the response into a Bitmap. With havedCache, a failed network load falls back to
        // the bitmap cached under the URL.
        GetRequest<Bitmap> request = OkGo.<Bitmap>get(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(havedCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);

        request.execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                mImageView.setImageBitmap(response.body());
                // The listener gets the response message rather than the Bitmap; the image itself
                // goes only to the view.
                responseProgressListener.onSuccess(response.message());
            }

            @Override
            public void onCacheSuccess(Response<Bitmap> response) {
                super.onCacheSuccess(response);
                // A cached bitmap updates the view but does not call the listener, so success is
                // signalled only for network loads.
                mImageView.setImageBitmap(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                responseProgressListener.onFailure(response.message());
            }
        });
    }

    public void getBitmap(Context activity, String url,final ResponseBitmapListener responseBitmapListener){
        // Never cached. The Bitmap goes to the listener, and displaying it is left to the caller.
        GetRequest<Bitmap> request = OkGo.<Bitmap>get(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                responseBitmapListener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                responseBitmapListener.onFailure(response.message());
            }
        });
    }

    public void postImage(Context activity, String url, Map<String,String> params, final ImageView mImageView, boolean havedCache, final ResponseProgressListener responseProgressListener){
        // POSTs form params and treats the reply as an image to put into mImageView. Caching and
        // callback handling match the ImageView overload of getBitmap.
        PostRequest<Bitmap> request = OkGo.<Bitmap>post(url)
                .tag(activity)
                .cacheKey(url)
                .cacheTime(5000)
                .cacheMode(havedCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)    //缓存模式
                .params(params);
        request.execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                mImageView.setImageBitmap(response.body());
                responseProgressListener.onSuccess(response.message());
            }

            @Override
            public void onCacheSuccess(Response<Bitmap> response) {
                super.onCacheSuccess(response);
                mImageView.setImageBitmap(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                responseProgressListener.onFailure(response.message());
            }
        });
    }

}
