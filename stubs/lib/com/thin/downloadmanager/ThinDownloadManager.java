// Stand-in for the ThinDownloadManager library (not served by any registry): only what the app calls.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads each request over HTTP into its destination file on a thread of its own, then reports
 * progress, completion or failure on the main thread.
 */
public class ThinDownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1;
    private static final AtomicInteger ids = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int add(final DownloadRequest request) {
        final int id = ids.incrementAndGet();
        // The request's priority is ignored and each download starts at once on a thread of its
        // own, unlike ThinDownloadManager, which queues requests by priority for a fixed pool of
        // dispatcher threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        }, "ThinDownloadManager-" + id).start();
        return id;
    }

    private void download(final int id, final DownloadRequest request) {
        File destination = new File(request.destinationUri.getPath());
        File partial = new File(destination.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                connection.disconnect();
                fail(id, request, "HTTP " + status);
                return;
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.listener != null) {
                                request.listener.onProgress(id, total, downloaded, total > 0 ? (int) (100 * downloaded / total) : -1);
                            }
                        }
                    });
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(destination)) {
                throw new java.io.IOException("cannot write " + destination);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onDownloadComplete(id);
                    }
                }
            });
        } catch (Exception e) {
            partial.delete();
            fail(id, request, String.valueOf(e));
        }
    }

    private void fail(final int id, final DownloadRequest request, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.listener != null) {
                    request.listener.onDownloadFailed(id, ERROR_DOWNLOAD_FAILED, message);
                }
            }
        });
    }
}
