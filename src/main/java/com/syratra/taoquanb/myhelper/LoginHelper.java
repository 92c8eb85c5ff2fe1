/*
 * Keeps the signed-in user's state in the "SHARE_DATE" preference file: the profile as JSON under
 * "info", plus the access token, user id, mobile number and first-launch flag under their own
 * keys. A static field caches the profile in memory. init must run before getUserInfo can return a
 * restored profile. Login status depends only on a non-empty token, so a missing token makes init
 * remove the stored profile.
 */
package com.syratra.taoquanb.myhelper;

import android.text.TextUtils;

import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.vo.UserInfoBean;

/**
 * 文件介绍 :用户信息获取助手
 */
public class LoginHelper {

	/**
	 * 文件内容键
	 */
	private static String USER_INFO = "info";
	/**
	 * Stays null until init restores it or setUserInfo/updateUserInfo is called, and logout sets
	 * it back to null, so getUserInfo callers must handle null.
	 */
	private static UserInfoBean mUserInfo;

	public static void init() {
		// With no token, any leftover profile JSON is removed so that a logged-out start does not
		// revive the old user.
		if (TextUtils.isEmpty(getToken())) {
			PreferenceHelper.remove(MyApplication.getInstance(), "SHARE_DATE", USER_INFO);
		} else {
			String jsonStr = PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", USER_INFO, "");
			if (!TextUtils.isEmpty(jsonStr)) {
				// An empty or unparseable JSON string leaves mUserInfo as it was; a parsed profile
				// is written back to preferences through setUserInfo.
				mUserInfo = (UserInfoBean) JsonUtil.getInstance().jsonObj(jsonStr, UserInfoBean.class);
				if (mUserInfo != null) {
					setUserInfo(mUserInfo);
				}
			}
		}
	}

	public static void setUserInfo(UserInfoBean info) {
		if (info == null) {
			return;
		}

		// Only the null guard comes before the delegation, so setUserInfo and updateUserInfo
		// behave the same: both replace the cached profile and persist it.
		updateUserInfo(info);
	}

	public static UserInfoBean getUserInfo() {
		return mUserInfo;
	}

	public static void updateUserInfo(UserInfoBean info) {
		if (info == null) {
			return;
		}

		mUserInfo = info;
		// Serializes the whole bean, so each call overwrites the stored profile completely rather
		// than merging fields.
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", USER_INFO, JsonUtil.getInstance().objJsonString(info));
	}

	/**
	 * 获取token
	 */
	public static String getToken() {
		// The default "" makes a missing key read as logged out in isLogin and init.
		return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", "access_token", "");
	}

	/**
	 * 文件介绍 : 设置token
	 */
	public static void setToken(String token) {
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "access_token", token);
	}

	/**
	 * 获取用户id
	 */
	public static String getUserId() {
		return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", "user_id", "");
	}

	/**
	 * 文件介绍 : 设置用户id
	 */
	public static void setUserId(String userId) {
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "user_id", userId);
	}

	/**
	 * 获取手机号
	 */
	public static String getMobile() {
		return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", "mobile", "");
	}

	/**
	 * 文件介绍 : 设置手机号
	 */
	public static void setMobile(String mobile) {
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "mobile", mobile);
	}

	/**
	 * 获取第一次使用
	 */
	public static int getIs_First() {
		// Reads 0 when the flag has never been written.
		return PreferenceHelper.readInt(MyApplication.getInstance(), "SHARE_DATE", "is_first_in", 0);
	}

	/**
	 * 文件介绍 : 设置第一次使用
	 */
	public static void setIs_First(int isfirst) {
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "is_first_in", isfirst);
	}

	/**
	 * 文件介绍 : 用户退出
	 */
	public static void logout() {
		// Clears the profile, token and user id but keeps the mobile number and the first-launch
		// flag.
		mUserInfo = null;

		// Writing "" instead of removing the key still works with init, which skips an empty JSON
		// string.
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", USER_INFO, "");
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "access_token", "");
		PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "user_id", "");

	}

	/**
	 * 文件介绍 : 是否登录
	 */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(getToken());
	}
}
