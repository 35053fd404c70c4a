// Stand-in for the utility library's PersistentUtils (com.tallavia.utils): key/value settings kept
// in the app's SharedPreferences; a missing key reads as "".
package com.tallavia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentUtils {

    private static PersistentUtils instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PersistentUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PersistentUtils getInstance(Context context) {
        // One instance per application (a new application, as in each test run, gets its own).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PersistentUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
