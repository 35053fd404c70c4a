/*
 * Static entry point for map navigation setup that takes an Activity.
 */
package com.alvovia.james.ft.map.utils.map;

import android.app.Activity;

public class MapNaviUtils {

	public static void initNavi(Activity context) {
	}

}
