/*
 * Drives ServiceDownload with ringtone JSON intents and collects every OnDownloadFileComplete it
 * posts on the default EventBus. The Events subscriber is registered before each test. intent
 * builds the JSON from a title, an id and an audio link derived from the ringtone.api.url
 * property, and download starts the service and runs the started services. The saved name is the
 * title, an underscore, the id and ".mp3".
 */
package melsalio.ringtone.mp3zing.ringtonemaker.service;

import android.content.Intent;
import android.provider.Settings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.common.FileUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnDownloadFileComplete;
import stubs.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServiceDownloadTest extends AppTest {

    public static class Events {
        /**
         * Events are appended as they arrive, so index 0 is the first download to finish.
         */
        public final List<OnDownloadFileComplete> received = new ArrayList<>();

        @Subscribe
        public void onDownloadFileComplete(OnDownloadFileComplete event) {
            received.add(event);
        }
    }

    Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    static Intent intent(String title, int id) {
        String audio = System.getProperty("ringtone.api.url").replace("/api/", "/audio/" + id + ".mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDownload.class);
        intent.putExtra(ServiceDownload.KEY_RINGTONE, "{\"id\":" + id + ",\"title\":\"" + title + "\",\"filepath\":\"" + audio + "\"}");
        return intent;
    }

    static void download(String title, int id) throws Exception {
        RuntimeEnvironment.getApplication().startService(intent(title, id));
        Host.runStartedServices();
    }

    @Test
    public void aFailedDownloadMovesTheQueueOnToTheNextRingtone() throws Exception {
        ServiceDownload service = Robolectric.buildService(ServiceDownload.class).create().get();
        // onHandleIntent is called directly, twice in a row, on one created service. The failing
        // id 999 must still post an event, and must not stop id 3 from being saved.
        service.onHandleIntent(intent("Missing", 999));
        service.onHandleIntent(intent("Old Phone", 3));
        waitFor(() -> events.received.size() == 2);
        assertTrue(!events.received.get(0).isSuccess && events.received.get(1).isSuccess);
        assertTrue(new File(FileUtils.getFilePathSave(), "Old Phone_3.mp3").exists());
    }

    @Test
    public void aTitleThatWouldLeaveTheFolderFailsAndWritesNothing() throws Exception {
        File folder = new File(FileUtils.getFilePathSave());
        // Title "../x" with id 3 would give "../x_3.mp3", a path one folder up. The download must
        // fail, and no .mp3 may appear in the parent folder.
        download("../x", 3);
        waitFor(() -> events.received.size() == 1);
        assertTrue(!events.received.get(0).isSuccess);
        assertTrue(!new File(folder.getParentFile(), "x_3.mp3").exists());
        assertEquals(0, folder.getParentFile().listFiles((dir, name) -> name.endsWith(".mp3")).length);
    }

    @Test
    public void aFileAlreadyThereIsNotFetchedAgainButStillSet() throws Exception {
        // A file already saved under the computed name must keep its bytes 7, 7, 7, so it was not
        // fetched again. Still, the event must report success, and the notification and ringtone
        // settings must be written, the ringtone one pointing into "/audio/media/".
        File file = new File(FileUtils.getFilePathSave(), "Old Phone_3.mp3");
        Files.write(file.toPath(), new byte[]{7, 7, 7});
        download("Old Phone", 3);
        waitFor(() -> events.received.size() == 1);
        assertTrue(events.received.get(0).isSuccess);
        assertArrayEquals(new byte[]{7, 7, 7}, Files.readAllBytes(file.toPath()));
        waitFor(() -> Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.NOTIFICATION_SOUND) != null);
        assertTrue(Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.RINGTONE).contains("/audio/media/"));
    }
}
