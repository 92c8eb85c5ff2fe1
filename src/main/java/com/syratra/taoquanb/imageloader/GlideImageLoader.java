/*
 * Loads a remote image into an ImageView through Glide and picks its look from an integer type: 1
 * crops it to a circle, 2 blurs it, 3 rounds its corners, 4 center-crops it, and any other value
 * fits it to center with no transformation. Every branch runs the same pipeline: it normalizes the
 * url, shows the stub drawable on error, cross-fades over 500 ms, loads a half-size thumbnail
 * first, and caches to disk fully or not at all depending on the flag. One lazily created static
 * instance is shared by callers.
 */
package com.syratra.taoquanb.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syratra.taoquanb.R;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 文件介绍 :GlideImageLoader
 */
public class GlideImageLoader implements ImageLoader {
	public static ImageLoader instance;

	/**
	 * Creates the shared loader on the first call and returns that same object on every later
	 * call.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new GlideImageLoader();
		}
		return instance;
	}

	@Override
	public void clearMemoryCache() {
	}

	@Override
	public void displayImage(Context context, String imgUrl, ImageView imgView, boolean cacheToDisk, int definedType) {
		if (definedType == 1) {
			// indexOf("http") != 0 holds whenever the url does not begin with "http", so a
			// protocol-relative url that starts with two slashes gets "https:" prepended; a url
			// that already starts with http or https is used as given, and imgUrl must be non-null
			// because indexOf is called on it.
			Glide.with(context).load(imgUrl.indexOf("http") != 0 ? "https:" + imgUrl : imgUrl)
					.fitCenter()
					.error(R.mipmap.ic_stub)
					.crossFade(500)
					.thumbnail(0.5f)
					.diskCacheStrategy(cacheToDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
					.bitmapTransform(new CropCircleTransformation(context))
					.into(imgView);
		} else if (definedType == 2) {
			// Type 2 keeps the fitCenter scaling of type 1 and swaps the circle crop for a blur
			// transformation.
			Glide.with(context).load(imgUrl.indexOf("http") != 0 ? "https:" + imgUrl : imgUrl)
					.fitCenter()
					.error(R.mipmap.ic_stub)
					.crossFade(500)
					.thumbnail(0.5f)
					.diskCacheStrategy(cacheToDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
					.bitmapTransform(new BlurTransformation(context))
					.into(imgView);
		} else if (definedType == 3) {
			// Type 3 applies RoundedCornersTransformation with the arguments 8 and 0 on top of
			// fitCenter scaling.
			Glide.with(context).load(imgUrl.indexOf("http") != 0 ? "https:" + imgUrl : imgUrl)
					.fitCenter()
					.error(R.mipmap.ic_stub)
					.crossFade(500)
					.thumbnail(0.5f)
					.diskCacheStrategy(cacheToDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
					.bitmapTransform(new RoundedCornersTransformation(context, 8, 0))
					.into(imgView);
		} else if (definedType == 4) {
			// Type 4 is the only branch that uses centerCrop, and it adds no bitmap
			// transformation.
			Glide.with(context).load(imgUrl.indexOf("http") != 0 ? "https:" + imgUrl : imgUrl)
					.centerCrop()
					.error(R.mipmap.ic_stub)
					.crossFade(500)
					.thumbnail(0.5f)
					.diskCacheStrategy(cacheToDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
					.into(imgView);
		} else {
			// This fallback handles type 0 and any other unlisted value: a plain fitCenter load.
			Glide.with(context).load(imgUrl.indexOf("http") != 0 ? "https:" + imgUrl : imgUrl)
					.fitCenter()
					.error(R.mipmap.ic_stub)
					.crossFade(500)
					.thumbnail(0.5f)
					.diskCacheStrategy(cacheToDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
					.into(imgView);
		}
	}
}
