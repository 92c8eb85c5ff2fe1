/*
 * Shows and hides one shared loading dialog held in a static field, and separately builds custom
 * dialogs from a layout. showDialog and dismissDialog work as a pair on that shared dialog.
 */
package com.syratra.taoquanb.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syratra.taoquanb.R;

/**
 *
 * 图片加载进度条
 */
public class DialogUtil {
	private static DialogUtil dialogUtil;
	/**
	 * The only loading dialog that showDialog and dismissDialog know about. It is null before the
	 * first show and after each dismissal.
	 */
	private static Dialog loadingDialog;

	public static synchronized DialogUtil getInstance() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil();
		}
		return dialogUtil;
	}

	public static void showDialog(Context mContext) {
		// While one is showing, further calls do nothing, even when they come from another
		// Context. One cancelled with the back key is replaced.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new Dialog(mContext, R.style.loading_dialog);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.getWindow().setContentView(R.layout.dialog_progressbar);
			loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			loadingDialog.show();
		}
	}

	/**
	 * Dismisses whichever loading dialog is held, whatever Context is passed, and clears the field
	 * so that the next showDialog builds a fresh one.
	 */
	public static void dismissDialog(Context mContext) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static Dialog createDesignDialog(Context mContext , int layoutid) {
		// This dialog is not stored in the static field, cannot be cancelled with the back key and
		// is not shown here. The caller owns showing and dismissing it.
		Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		View view = LayoutInflater.from(mContext).inflate(layoutid, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		loadingDialog.setContentView(view, param);
		return loadingDialog;
	}
}
