/*
 * Contract for loading a url into an ImageView with a disk-cache flag and a style code, plus a
 * memory-cache clear.
 */
package com.syratra.taoquanb.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 文件介绍 :ImageLoader
 */

public interface ImageLoader extends Serializable {
	void clearMemoryCache();

	void displayImage(Context context, String imgUrl, ImageView imgView, boolean cacheToDisk, int definedType);
}
