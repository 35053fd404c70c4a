// Stand-in for the utility library's BitmapUtils (com.tallavia.utils): the bitmap tool that
// BitmapHelp hands out, made with a context and, optionally, a disk cache folder. The app calls no
// member of it, so it keeps neither.
package com.tallavia.utils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public BitmapUtils(Context context, String diskCachePath) {
    }
}
