/*
 * Request operations the UI calls: GET and POST variants that deliver the response body to either
 * a simple or a login listener, single- and multi-file uploads that report progress, and
 * cancellation of a context's pending requests. Each call is asynchronous, and the result reaches
 * the caller only through the listener it passes in.
 */
package com.syratra.taoquanb.myhttp;

import android.content.Context;

import com.syratra.taoquanb.myinterfaces.ResponseLoginListener;
import com.syratra.taoquanb.myinterfaces.ResponseProgressListener;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 文件介绍 :做请求的动作类接口
 */

public interface HttpAction {
	/**
	 * 根据context取消网络请求
	 */
	void cancelHttp(Context mContext);

	/**
	 * The local flag is forwarded to the HTTP layer unchanged.
	 */
	void get_Action(Context mContext, String path, boolean local, ResponseSimpleListener listener);

	void get_ActionLogin(Context mContext, String path, boolean local, ResponseLoginListener listener);

	void post_Action(Context mContext, String path, Map<String, String> map, boolean local, ResponseSimpleListener listener);

	/**
	 * Same as post_Action, but the result goes to a login listener.
	 */
	void post_ActionLogin(Context mContext, String path, Map<String, String> map, boolean local, ResponseLoginListener listener);

	void post_Info(Context mContext, String path, Map<String, String> map, boolean local, ResponseLoginListener listener);

	/**
	 * Uploads one file together with form fields, reporting progress and a separate login
	 * callback.
	 */
	void postFile(Context mContext, String path, Map<String, String> map, String mKey, File mFile, boolean local, ResponseProgressListener listener);

	/**
	 * Uploads a list of files under one label with the same callbacks as postFile.
	 */
	void multiFileUpload(Context mContext, String path, Map<String, String> map, String mLabel, List<File> mFileList, boolean local, ResponseProgressListener listener);
}
