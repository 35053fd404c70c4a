/*
 * Keeps the running application in a static field so static helpers can reach a Context, starts
 * the xUtils library once at launch, and hands out the shared-preference store built on that
 * application.
 */
package com.alvovia.james.ft;

import android.app.Application;

import com.pgyersdk.update.AppBean;
import com.tallavia.help.DataHelper;
import com.tallavia.utils.PersistentUtils;

import org.xutils.x;

public class FoodTraceApplication extends Application {

    /** This application, set in onCreate. */
    public static FoodTraceApplication workApp;

    /** The release of the last update check that found one; null otherwise (Method_Static_Util.doUpdate). */
    public static AppBean appBean;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything calls getShare; until onCreate runs, workApp is null.
        workApp = this;
        x.Ext.init(this);
    }

    public static PersistentUtils getShare() {
        return DataHelper.getInstance().getSharedPreference(workApp);
    }
}
