// Stand-in for the ThinDownloadManager library (not served by any registry): only what the app calls.
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Where to fetch from, where to write to and whom to tell.
 */
public class DownloadRequest {
    public enum Priority {LOW, MEDIUM, HIGH}

    Uri uri;
    Uri destinationUri;
    Priority priority = Priority.MEDIUM;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
