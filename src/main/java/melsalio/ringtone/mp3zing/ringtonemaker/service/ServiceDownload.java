/*
 * Queues ringtone downloads that arrive as JSON in intents, fetches them one at a time into the
 * save directory, and posts each outcome to the default EventBus. After a success, the file name
 * is passed to the AudioUtils setRingtone, setAlarm and setNotificaton calls. onHandleIntent
 * decodes a Ringtone and enqueues it. downloadQueue takes a single item and is re-entered from the
 * download callbacks, so the queue drains as a chain of completions rather than as a loop. The
 * queue and the isProcess flag link the intent worker to those callbacks, and an empty queue
 * clears the flag and stops the service.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;

import melsalio.ringtone.mp3zing.ringtonemaker.common.AudioUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.FileUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnDownloadFileComplete;

public class ServiceDownload extends IntentService {

    /**
     * Intent extra holding the Ringtone as a JSON string, decoded by GsonUtils.
     */
    public static String KEY_RINGTONE = "key_ringtone";
    String TAG = ServiceDownload.class.getName();
    /**
     * Created lazily and touched only inside the synchronized methods.
     */
    Queue<Ringtone> queue;
    // Read on the worker thread, written also by the download callbacks on the main thread.
    volatile boolean isProcess = false;

    public ServiceDownload() {
        super("ServiceDownload");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String ringtoneString = intent.getStringExtra(KEY_RINGTONE);
        Ringtone ringtone = GsonUtils.String2Object(ringtoneString, Ringtone.class);
        addRingtonetoQueue(ringtone);
        // If a chain is already running, the new item only waits in the queue until a callback
        // re-enters downloadQueue.
        if(!isProcess){
            downloadQueue();
        }
        Log.e(TAG, "On Handle");
    }

    /**
     * Each call handles exactly one ringtone, and the next call is made directly or from a
     * callback. A run of bad names or existing files therefore recurses once per item.
     * Synchronizing on the service keeps callbacks and enqueues from interleaving.
     */
    synchronized void downloadQueue() {
        if (queue == null || queue.isEmpty()) {
            isProcess = false;
            stopSelf();
        } else {
            isProcess = true;
            Ringtone ringtone = queue.poll();
            String url = ringtone.getFilepath();
            Uri downloadUri = Uri.parse(url);

            String destinationName = ringtone.getDownloadFileName();
            // A rejected name gets a failure event and does not halt the queue.
            if (!isInsideSaveDir(destinationName)) {
                Log.e(TAG, "invalid file name " + destinationName);

                OnDownloadFileComplete event = new OnDownloadFileComplete();
                event.isSuccess = false;
                event.message = "Download fail";
                event.ringtone = ringtone;
                EventBus.getDefault().post(event);

                downloadQueue();
                return;
            }
            if (!FileUtils.isExist(destinationName)) {

                // This is a bare filesystem path, so the parsed Uri has no scheme.
                String storeDir = FileUtils.getFilePathSave() + "/" + destinationName;
                Uri destinationUri = Uri.parse(storeDir);

                // A separate manager is created for every download.
                ThinDownloadManager downloadManager = new ThinDownloadManager();


                DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setDestinationURI(destinationUri)
                        .setPriority(DownloadRequest.Priority.HIGH).setDownloadListener(
                                new DownloadStatusListener() {
                                    @Override
                                    public void onDownloadComplete(int id) {
                                        Log.e(TAG, "donwload complete file " + storeDir);
                                        // The next download is started before this one's event and
                                        // the AudioUtils calls run.
                                        downloadQueue();

                                        OnDownloadFileComplete event = new OnDownloadFileComplete();
                                        event.isSuccess = true;
                                        event.message = "Download successfully";
                                        event.ringtone = ringtone;
                                        EventBus.getDefault().post(event);

                                        AudioUtils.setRingtone(destinationName, getApplicationContext());
                                        AudioUtils.setAlarm(destinationName, getApplicationContext());
                                        AudioUtils.setNotificaton(destinationName, getApplicationContext());
                                    }

                                    @Override
                                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                                        Log.e(TAG, "donwload fail file " + storeDir);

                                        OnDownloadFileComplete event = new OnDownloadFileComplete();
                                        event.isSuccess = false;
                                        event.message = "Download fail";
                                        event.ringtone = ringtone;
                                        EventBus.getDefault().post(event);
                                        // As with a bad name, the queue moves on to the next item.
                                        downloadQueue();
                                    }

                                    @Override
                                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {

                                    }
                                }
                        );

                downloadManager.add(downloadRequest);
            } else {
                //can not download because file is exist
                downloadQueue();

                OnDownloadFileComplete event = new OnDownloadFileComplete();
                event.isSuccess = true;
                event.message = "Download successfully";
                event.ringtone = ringtone;
                EventBus.getDefault().post(event);

                AudioUtils.setRingtone(destinationName, getApplicationContext());
                AudioUtils.setAlarm(destinationName, getApplicationContext());
                AudioUtils.setNotificaton(destinationName, getApplicationContext());
            }

        }
    }

    /**
     * Both paths are canonicalized, so ".." segments are resolved before the check. For example,
     * "../x.mp3" lands in the parent directory and fails. An empty name resolves to the base
     * itself and also fails, because the required trailing separator is missing. An IOException
     * counts as outside.
     */
    private boolean isInsideSaveDir(String name) {
        try {
            File base = new File(FileUtils.getFilePathSave()).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    synchronized void addRingtonetoQueue(Ringtone ringtone) {
        if (queue == null) queue = new LinkedList<>();
        // Duplicates, as judged by Ringtone.equals, are dropped only while they are still waiting;
        // an item already polled can be queued again.
        if (!queue.contains(ringtone)) {
            queue.add(ringtone);
        }
    }

}
