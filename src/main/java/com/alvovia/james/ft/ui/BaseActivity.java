/*
 * Gives subclasses mContext for toasts and callbacks, plus one reusable progress dialog that
 * cannot be cancelled and is dismissed when the activity is destroyed.
 */
package com.alvovia.james.ft.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 各页面的基类：mContext 与加载框
 */
public class BaseActivity extends Activity {

	protected Context mContext;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showLoadingDialog(String message) {
		// Created once and then reused; later calls only change its message.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a showing dialog does not outlive its window.
		dismissLoadingDialog();
		super.onDestroy();
	}
}
