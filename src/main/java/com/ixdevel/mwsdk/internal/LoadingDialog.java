/*
 * Shows at most one borderless spinner dialog at a time, tracked in a static field. start creates
 * and shows a dialog only when none is tracked, and stop or dismiss clears the field so the next
 * start builds a fresh one.
 */
package com.ixdevel.mwsdk.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.ResourceHelper;

public class LoadingDialog
		extends AlertDialog {

	private static LoadingDialog loadingDialog;
	/**
	 * Defaults to false, so dialogs from start(Context) cannot be cancelled by back or by an
	 * outside touch.
	 */
	private boolean canCancel;

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public LoadingDialog(Context context, int themeResId, boolean canCancel) {
		this(context, themeResId);
		this.canCancel = canCancel;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ProgressBar progressBar = new ProgressBar(getContext());
		// The spinner drawable and the dialog style are looked up by resource name at run time
		// through ResourceHelper.
		int resId = ResourceHelper.getIdentifier(getContext(), "R.anim.ch_mw_anim_rotate_cycle");
		progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(resId));

		setContentView(progressBar);
		setCanceledOnTouchOutside(canCancel);
		setCancelable(canCancel);
	}

	@Override
	public void setMessage(CharSequence message) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
		loadingDialog = null;
	}

	public static void start(Context context) {
		if (loadingDialog == null) {
			int resId = ResourceHelper.getIdentifier(context, "R.style.ch_mw_no_bg_style");
			loadingDialog = new LoadingDialog(context, resId);
			loadingDialog.show();
		}
	}

	/**
	 * Unlike start(Context), a failure while creating or showing is logged here instead of
	 * propagating to the caller.
	 */
	public static void start(Context context, boolean canCancel) {
		if (loadingDialog == null) {
			try {
				int resId = ResourceHelper
						.getIdentifier(context, "R.style.ch_mw_no_bg_style");
				loadingDialog = new LoadingDialog(context, resId, canCancel);
				loadingDialog.show();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog start:" + e.getMessage());
			}
		}
	}

	public static void stop() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog stop:" + e.getMessage());
			}
			// Cleared even if dismiss threw, so a later start is not blocked.
			loadingDialog = null;
		}
	}

}
