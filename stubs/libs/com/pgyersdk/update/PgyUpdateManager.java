// Stand-in for the Pgyer SDK's update service (com.pgyersdk): like a store stand-in, it always
// answers that there is no update.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }
}
