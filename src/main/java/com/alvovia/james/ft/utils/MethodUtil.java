/*
 * Reports the active network's type, or None_NetWork when there is none.
 */
package com.alvovia.james.ft.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MethodUtil {

	/** No connected network. Otherwise getCurNetworkStatus gives ConnectivityManager's type. */
	public static final int None_NetWork = -1;

	public static int getCurNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, no active network and a network that is present but not connected all
		// end as None_NetWork.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return None_NetWork;
		}
		return info.getType();
	}
}
