// Stand-in for the utility library's BitmapUtils (com.tallavia.utils): the bitmap tool that
// BitmapHelp hands out, tied to a context and a disk cache folder (the app's cache folder unless
// one is given). The app calls no member of it.
package com.tallavia.utils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;

    public BitmapUtils(Context context) {
        this(context, context.getCacheDir().getAbsolutePath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCachePath = diskCachePath;
    }
}
