// Stand-in for the Pgyer SDK's UpdateManagerListener (com.pgyersdk): the answer of an update check,
// with the helpers the app calls inside it: getAppBeanFromString parses the release JSON
// ({"releaseNote": .., "downloadURL": ..}) into an AppBean, and startDownloadTask hands the download
// URL to the system's viewer.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** The AppBean of the release JSON, or null when the text is not a JSON object. */
    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return new AppBean(json.optString("releaseNote"), json.optString("downloadURL"));
        } catch (JSONException e) {
            Log.e("UpdateManagerListener", "release JSON", e);
            return null;
        }
    }

    public static void startDownloadTask(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
