/*
 * Thin static wrappers over Android SharedPreferences, where the caller names the preference file
 * and key on every call. Each call opens the file in MODE_PRIVATE, and the writes, remove and
 * clean use commit(), so they finish before returning. The read overloads without a default return
 * 0, false or null; the others return the caller's default when the key is absent.
 */
package com.syratra.taoquanb.myhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 文件介绍 :保存值得处理类
 */
public class PreferenceHelper {

	public static void write(Context context, String xmlName, String key, int value) {

		// commit() writes synchronously on the calling thread and returns a success flag, which
		// this method does not check.
		SharedPreferences.Editor editor = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void write(Context context, String xmlName, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void write(Context context, String xmlName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns 0 when the key is absent, the same as readInt with a default of 0.
	 */
	public static int readInt(Context context, String xmlName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	public static int readInt(Context context, String xmlName, String key, int defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * Returns false when the key is absent.
	 */
	public static boolean readBoolean(Context context, String xmlName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

	public static boolean readBoolean(Context context, String xmlName, String key, boolean defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defValue);
	}

	public static String readString(Context context, String xmlName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		// Unlike LoginHelper's reads, which pass "", this overload returns null for a missing key.
		return sharedPreferences.getString(key, null);
	}

	public static String readString(Context context, String xmlName, String key, String defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * Deletes one key and leaves the others in the file untouched.
	 */
	public static void remove(Context context, String xmlName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}


	/**
	 * Deletes every key in the named file; for example, clean on "SHARE_DATE" would drop the
	 * token, user id, profile, mobile number and first-launch flag all at once.
	 */
	public static void clean(Context context, String xmlName) {

		SharedPreferences.Editor editor = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
