// Stand-in for the Pgyer SDK's AppBean (com.pgyersdk): a release that the update service offers,
// with its release note and download URL.
package com.pgyersdk.update;

public class AppBean {

    private final String releaseNote;
    private final String downloadURL;

    public AppBean(String releaseNote, String downloadURL) {
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
