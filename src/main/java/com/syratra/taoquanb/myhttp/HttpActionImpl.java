/*
 * Implements the request operations on top of OkGoHttpManager. Every request method wraps the
 * caller's listener: an empty body or one that fails to parse as a ResultBean becomes the
 * display_no_data failure, code 0 passes the raw body on to onSuccess, and any other code passes
 * the bean's note on to onFailure. Transport failures go through unchanged. The two upload methods
 * also turn "timeout" into a readable message, clear the stored token when the server asks for
 * login, and forward progress.
 */
package com.syratra.taoquanb.myhttp;

import android.content.Context;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.myinterfaces.ResponseLoginListener;
import com.syratra.taoquanb.myinterfaces.ResponseProgressListener;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.okGoHttp.OkGoHttpManager;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ResultBean;
import com.syratra.taoquanb.vo.ResultPostBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 文件介绍 :做请求的处理类接口
 */
public class HttpActionImpl implements HttpAction {
	/**
	 * Set lazily by getInstance; all callers share this one object and therefore the resultBean
	 * field below.
	 */
	public static HttpAction instance;

	/**
	 * Holds the most recently parsed response envelope; every success callback overwrites it and
	 * then reads it straight away.
	 */
	private ResultBean resultBean;
	private ResultPostBean resultPostBean;

	public static HttpAction getInstance() {
		if (instance == null) {
			instance = new HttpActionImpl();
		}
		return instance;
	}

	@Override
	public void cancelHttp(Context mContext) {
		// Cancels through the manager whatever was tagged with this context.
		OkGoHttpManager.getInstance().cancelHttp(mContext);
	}

	@Override
	public void get_Action(final Context mContext, String path, boolean local, final ResponseSimpleListener listener) {
		// The wrapper is a new anonymous listener for each call, so it captures this call's
		// context and caller listener.
		OkGoHttpManager.getInstance().doGet(mContext, path, local, new ResponseSimpleListener() {
			@Override
			public void onSuccess(String result) {
				// An empty body counts as "no data" and never reaches the parse step.
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						// Parses only the common envelope; the caller gets the untouched string so
						// it can parse its own payload type.
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						// The return stops execution before resultBean is read, so a body that
						// failed to parse never reaches the code check.
						return;
					}

					// Example: a body that parses to code 0 reaches onSuccess as the full string,
					// while one that parses to code 3 with note "x" becomes onFailure("x").
					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

		});
	}

	@Override
	public void get_ActionLogin(final Context mContext, String path, boolean local, final ResponseLoginListener listener) {
		// Checks the body exactly like get_Action but reports to a login listener, calling only
		// its onSuccess and onFailure.
		OkGoHttpManager.getInstance().doGet(mContext, path, local, new ResponseSimpleListener() {
			@Override
			public void onSuccess(String result) {
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						return;
					}

					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

		});
	}

	@Override
	public void post_Action(final Context mContext, String path, Map<String, String> map, boolean local, final ResponseSimpleListener listener) {
		// POSTs the map as the request parameters, then checks the body the same way the GET
		// methods do.
		OkGoHttpManager.getInstance().doPost(mContext, path, map, local, new ResponseSimpleListener() {
			@Override
			public void onSuccess(String result) {
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						return;
					}

					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

		});
	}

	@Override
	public void post_ActionLogin(final Context mContext, String path, Map<String, String> map, boolean local, final ResponseLoginListener listener) {
		// Same POST flow as post_Action, but it reports to a ResponseLoginListener.
		OkGoHttpManager.getInstance().doPost(mContext, path, map, local, new ResponseSimpleListener() {
			@Override
			public void onSuccess(String result) {
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						return;
					}

					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

		});
	}

	@Override
	public void post_Info(final Context mContext, String path, Map<String, String> map, boolean local, final ResponseLoginListener listener) {
		// Same request and checks as post_ActionLogin.
		OkGoHttpManager.getInstance().doPost(mContext, path, map, local, new ResponseSimpleListener() {
			@Override
			public void onSuccess(String result) {
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						return;
					}

					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

		});
	}

	@Override
	public void postFile(final Context mContext, String path, Map<String, String> map, String mKey, File mFile, boolean local, final ResponseProgressListener listener) {
		// The local flag is not forwarded here; the upload goes straight to the manager's
		// postFile.
		OkGoHttpManager.getInstance().postFile(mContext, path, map, mKey, mFile, new ResponseProgressListener() {
			@Override
			public void onSuccess(String result) {
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						return;
					}

					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				// Only the exact string "timeout" is rewritten, to a Chinese "upload timed out"
				// message; every other message passes through as it is.
				if ("timeout".equals(msg)) {
					msg = "上传超时.";
				}

				listener.onFailure(msg);
			}

			@Override
			public void onLogin(String msg) {
				// Clearing the token first means isLogin already reports false when the caller's
				// onLogin runs, and the caller gets a fixed "not logged in" text in place of the
				// server's message.
				LoginHelper.setToken("");
				listener.onLogin("您还未登录.");
			}

			@Override
			public void inProgress(long total, long current, float progress, long speed) {
				// Progress values are passed through unchanged.
				listener.inProgress(total, current, progress, speed);
			}
		});
	}

	@Override
	public void multiFileUpload(final Context mContext, String path, Map<String, String> map, String mLabel, List<File> mFileList, boolean local, final ResponseProgressListener listener) {
		// Handles its callbacks exactly like postFile, including the timeout rewrite and the token
		// clearing, and it also does not forward the local flag.
		OkGoHttpManager.getInstance().multiFileUpload(mContext, path, map, mLabel, mFileList, new ResponseProgressListener() {
			@Override
			public void onSuccess(String result) {
				if (SomeUtil.isStrNull(result)) {
					listener.onFailure(mContext.getString(R.string.display_no_data));
				} else {
					try {
						resultBean = (ResultBean) JsonUtil.getInstance().jsonObj(result, ResultBean.class);
					} catch (Exception e) {
						listener.onFailure(mContext.getString(R.string.display_no_data));
						return;
					}

					if (resultBean.getCode() == 0) {
						listener.onSuccess(result);
					} else {
						listener.onFailure(resultBean.getNote());
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				if ("timeout".equals(msg)) {
					msg = "上传超时.";
				}

				listener.onFailure(msg);
			}

			@Override
			public void onLogin(String msg) {
				LoginHelper.setToken("");
				listener.onLogin("您还未登录.");
			}

			@Override
			public void inProgress(long total, long current, float progress, long speed) {
				listener.inProgress(total, current, progress, speed);
			}


		});
	}
}
