// Stand-in for the utility library's TempCacheUtils (com.tallavia.utils): the app-wide in-memory
// cache that DataHelper.getTempCache hands out. The app calls no member of it.
package com.tallavia.utils;

public class TempCacheUtils {

    private static TempCacheUtils instance;

    private TempCacheUtils() {
    }

    public static synchronized TempCacheUtils getInstance() {
        if (instance == null) {
            instance = new TempCacheUtils();
        }
        return instance;
    }
}
