/*
 * Single dp-to-pixel helper.
 */
package com.alvovia.james.ft.map.utils;

import android.content.Context;

/**
 * 
 * @description: 屏幕尺寸换算工具类
 */
public class DisplayUtils {

	/**
	 * dp to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
		return (int) (dpValue * scale + 0.5f);
	}

}
