/*
 * Thin static forwards to android.util.Log.
 */
package com.tallavia.help.utils;

import android.util.Log;

/**
 * 日志工具类 (android.util.Log)
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, Throwable tr) {
		// String.valueOf logs "null" for a throwable that has no message.
		Log.e(tag, String.valueOf(tr.getMessage()), tr);
	}
}
