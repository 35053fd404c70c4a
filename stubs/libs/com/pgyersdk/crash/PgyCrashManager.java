// Stand-in for the Pgyer SDK's crash reporter (com.pgyersdk): a caught exception that the app reports
// is written to the log instead of being sent to a crash service.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

    public static void reportCaughtException(Context context, Exception e) {
        Log.e("PgyCrashManager", "caught exception", e);
    }
}
