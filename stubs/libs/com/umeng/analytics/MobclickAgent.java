// Stand-in for the Umeng analytics SDK's MobclickAgent: the app reports screen sessions to an
// analytics service; this stand-in does nothing with them.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
