/*
 * Hands out a new BitmapUtils, with or without a disk cache path, from one lazily created shared
 * BitmapHelp.
 */
package com.tallavia.help;

import android.content.Context;

import com.tallavia.utils.BitmapUtils;

public class BitmapHelp {
	
	private static volatile BitmapHelp bitmapHelp;
	

	public static BitmapHelp getInstance() {
		// The field is volatile, so this unlocked first check sees either null or a fully built
		// instance, and the lock is taken only until one exists.
		if (bitmapHelp == null) {
			synchronized (BitmapHelp.class) {
				if (bitmapHelp == null) {
					bitmapHelp = new BitmapHelp();
				}
			}
		}
		return bitmapHelp;
    }
	
	/**
	 * 获得 bitmapUtil 工具
	 * @param mContext
	 * @return
	 */
	public BitmapUtils getBitmapUtils_New(Context mContext){
		// Each call builds a fresh BitmapUtils from the application context and nothing is kept
		// here, so callers that want reuse must hold the returned object.
		return new BitmapUtils(mContext.getApplicationContext());
	}
	
	public BitmapUtils getBitmapUtils_New(Context context,String diskCachePath){
		return new BitmapUtils(context.getApplicationContext(),diskCachePath);
	}
	
}
