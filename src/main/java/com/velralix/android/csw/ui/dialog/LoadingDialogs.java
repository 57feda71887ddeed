/*
 * Creates and closes a shared progress dialog held in one static field.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velralix.android.csw.R;

/**
 * 局部进度框
 */
public class LoadingDialogs {
	private static Dialog dialog;

	/** 创建进度框 **/
	public static Dialog createLoadingDialog(Context context) {
		// Each call replaces the stored dialog, so dismissLoadingDialog only reaches the newest
		// one.
		dialog = new Dialog(context, R.style.LocalDialogStyle);
		dialog.setContentView(R.layout.dialog_loading);
		// Touching outside does not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 结束进度框 **/
	public static void dismissLoadingDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
					dialog.cancel();
			}
		}
	}

}
