// Stand-in for the OkGo library, written for this project: body decoded as a Bitmap.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertResponse(ResponseBody body) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
        if (bitmap == null) throw new IOException("not an image");
        return bitmap;
    }
}
