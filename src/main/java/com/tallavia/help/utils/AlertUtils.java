/*
 * Shows short toasts and AlertDialogs, skipping them when the given Context is an Activity that is
 * finishing. The dialog overloads fill a Builder with a title, a message or a custom View, and a
 * positive button. A negative button is added only when isShowCancel is true. Some overloads also
 * set cancelability and a back-key listener that dismisses the dialog. The shortest text overload
 * forwards to the ten-argument one with both flags true. isActivityFinished is the guard every
 * method shares.
 */
package com.tallavia.help.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Toast 和 AlertDialog 工具类
 */
public class AlertUtils {
	
	public static void showToast(Context mContext, String msg){
		// Only an Activity can report finishing, so an application or service context always
		// passes this check.
		if(!isActivityFinished(mContext)){
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
	public static void showToast(Context mContext, int resId){
		if(!isActivityFinished(mContext)){
			Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 通用提示框
	 * @param mContext
	 * @param title
	 * @param msg
	 * @param sureText
	 * @param onClickListener_Sure
	 * @param isShowCancel
	 * @param cancelText
	 * @param onClickListener_Cancel
	 */
	public static void showDialog(Context mContext, String title,String msg,String sureText,DialogInterface.OnClickListener onClickListener_Sure,
			boolean isShowCancel, String cancelText, DialogInterface.OnClickListener onClickListener_Cancel){
		// Defaults here: the dialog is cancelable and the back key dismisses it.
		showDialog(mContext, title, msg, sureText, onClickListener_Sure,
				isShowCancel, cancelText, onClickListener_Cancel, true, true);
	}
	
	/**
	 * 通用提示框
	 * @param mContext
	 * @param title
	 * @param msg
	 * @param sureText
	 * @param onClickListener_Sure
	 * @param isShowCancel
	 * @param cancelText
	 * @param onClickListener_Cancel
	 * @param isCanceledOnTouchOutside
	 * @param isShowKeyBack
	 */
	public static void showDialog(Context mContext, String title,String msg, String sureText,DialogInterface.OnClickListener onClickListener_Sure,
			boolean isShowCancel,String cancelText,	DialogInterface.OnClickListener onClickListener_Cancel,
			boolean isCanceledOnTouchOutside, boolean isShowKeyBack){
		if(!isActivityFinished(mContext)){
			AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			builder.setMessage(msg);
			// A null listener still shows the button, and a click on it just closes the dialog.
			builder.setPositiveButton(sureText, onClickListener_Sure);
			if(isShowCancel){
				builder.setNegativeButton(cancelText, onClickListener_Cancel);
			}
			// The flag goes to setCancelable, which governs both the back key and outside touches.
			// With false, only the buttons close the dialog, or the back-key listener below when
			// isShowKeyBack is true.
			builder.setCancelable(isCanceledOnTouchOutside);
			if(isShowKeyBack){
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Both the press and the release of back arrive here. Returning false
						// leaves the event to the dialog's own key handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				});
			}
			
			// Re-tested just before show, so no dialog is attached to an Activity that is
			// finishing.
			if(!isActivityFinished(mContext)){
				builder.show();
			}
		}
	}

	/**
	 * 通用提示框
	 * @param mContext
	 * @param title
	 * @param msg
	 * @param sureText
	 * @param onClickListener_Sure
	 * @param isShowCancel
	 * @param cancelText
	 * @param onClickListener_Cancel
	 * @param isCanceledOnTouchOutside
	 */
	public static void showDialog(Context mContext, String title, String msg, String sureText,DialogInterface.OnClickListener onClickListener_Sure,
			  boolean isShowCancel, String cancelText,DialogInterface.OnClickListener onClickListener_Cancel, boolean isCanceledOnTouchOutside){
		
		if(!isActivityFinished(mContext)){
			AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setPositiveButton(sureText, onClickListener_Sure);
			if(isShowCancel){
				builder.setNegativeButton(cancelText, onClickListener_Cancel);
			}
			
			// This overload sets no key listener, so with false neither the back key nor an
			// outside touch closes the dialog, only a button does.
			builder.setCancelable(isCanceledOnTouchOutside);
			
			if(!isActivityFinished(mContext)){
				builder.show();
			}
		}
	}
	
	/**
	 * View显示
	 * @param mContext
	 */
	public static void showDialog(Context mContext, String title,View view,String sureText,DialogInterface.OnClickListener onClickListener_Sure,
			boolean isShowCancel,String cancelText,DialogInterface.OnClickListener onClickListener_Cancel){
		if(!isActivityFinished(mContext)){
			AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			// The custom View takes the message's place. Cancelability stays at the builder's
			// default, and no key listener is set.
			builder.setView(view);
			builder.setPositiveButton(sureText, onClickListener_Sure);
			if(isShowCancel){
				builder.setNegativeButton(cancelText, onClickListener_Cancel);
			}
			if(!isActivityFinished(mContext)){
				builder.show();
			}
		}
	}
	
	
	public static void showDialog(Context mContext, String title,View view,String sureText,DialogInterface.OnClickListener onClickListener_Sure,
			boolean isShowCancel,String cancelText,DialogInterface.OnClickListener onClickListener_Cancel, boolean isShowKeyBack){
		if(!isActivityFinished(mContext)){
			AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			builder.setView(view);
			builder.setPositiveButton(sureText, onClickListener_Sure);
			if(isShowCancel){
				builder.setNegativeButton(cancelText, onClickListener_Cancel);
			}
			// With isShowKeyBack true, back dismisses the dialog through this listener as in the
			// text overloads.
			if(isShowKeyBack){
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				});
			}
			if(!isActivityFinished(mContext)){
				builder.show();
			}
		}
	}
	
	/**
	 * Returns true only for an Activity whose isFinishing is true; every other Context yields
	 * false.
	 */
	public static boolean isActivityFinished(Context mContext) {
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return true;
			}
		}
		return false;
	}

	
	
}
