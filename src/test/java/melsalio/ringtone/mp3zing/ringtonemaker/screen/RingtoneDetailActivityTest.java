/*
 * Drives RingtoneDetailActivity through its intent extras and checks its title, share chooser,
 * preview player, download flow and the three set-as-default actions. Each test starts the screen
 * with start or open, which pass a ringtone JSON built by ringtoneJson. The saved name FILE_NAME
 * ties that ringtone to three things: the file under FileUtils.getFilePathSave, the MediaStore row
 * found by mediaId and the Settings.System values read by setting. Whether that file exists
 * decides if the button reads Download or Set, so tests that need Set write the file first.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.FileUtils;
import stubs.Host;
import stubs.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RingtoneDetailActivityTest extends AppTest {
    /**
     * Title "Laughing Duck" and id 2 from ringtoneJson give this name: title, underscore, id,
     * ".mp3". The download service tests follow the same pattern, with "Old Phone" and 3 giving
     * "Old Phone_3.mp3".
     */
    static final String FILE_NAME = "Laughing Duck_2.mp3";

    /**
     * Every "/api/" in the ringtone.api.url property becomes "/audio/2.mp3", so the audio link
     * points at the same server as the API. The id 2 and the title must stay in step with
     * FILE_NAME.
     */
    static String ringtoneJson() {
        String audio = System.getProperty("ringtone.api.url").replace("/api/", "/audio/2.mp3");
        return "{\"id\":2,\"title\":\"Laughing Duck\",\"download\":964,\"filepath\":\"" + audio + "\"}";
    }

    /**
     * Returns the controller rather than the activity so a test can later drive pause, stop, start
     * and resume. setup has already brought the activity to resumed, and every test gets the same
     * position extra, 3.
     */
    static ActivityController<RingtoneDetailActivity> start(String ringtoneJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneDetailActivity.class);
        intent.putExtra("key_ringtone", ringtoneJson);
        intent.putExtra("position", 3);
        return Robolectric.buildActivity(RingtoneDetailActivity.class, intent).setup();
    }

    static RingtoneDetailActivity open() {
        return start(ringtoneJson()).get();
    }

    /**
     * The id of the file's MediaStore rows, each row once.
     */
    static String mediaId() {
        // Matches rows whose TITLE equals the full file name, extension included. The count check
        // fails the test on zero rows and on a duplicate, which is how the last test proves the
        // row is reused.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.TITLE + "=?", new String[]{FILE_NAME}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    static String setting(String name) {
        // Gives null for a setting that was never written, which the refusing-store test relies
        // on.
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), name);
    }

    @Test
    public void showsTheTitleDownloadOrSetAndSharesTheStoreLink() throws Exception {
        RingtoneDetailActivity activity = open();
        assertEquals("Laughing Duck", activity.getTitle());
        assertEquals("Download", activity.tvDownOrSet.getText());

        // The share button must start a chooser whose wrapped EXTRA_INTENT text contains the store
        // listing for the app's package.
        activity.imvShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=melsalio.ringtone.mp3zing.ringtonemaker"));

        // A one-byte file is enough, because only a file under the expected name is needed for a
        // newly opened screen to label the button Set.
        Files.write(new File(FileUtils.getFilePathSave(), FILE_NAME).toPath(), new byte[]{1});
        assertEquals("Set", open().tvDownOrSet.getText());
    }

    @Test
    public void theDetailPlayViewPreviewsTheRingtoneAndRetriesAFailedLoad() throws Exception {
        RingtoneDetailActivity activity = open();
        ProgressBar progress = activity.playView.findViewById(R.id.progressPlay);
        // The click must first show the loading view. Then the progress bar appears, and its
        // maximum must equal Host.MEDIA_DURATION_MS. Finally the play icon returns with the
        // progress hidden.
        activity.playView.performClick();
        assertTrue(shown(activity.playView.findViewById(R.id.loading)));
        watchFor(() -> progress.getProgress() > 0 && shown(progress));
        assertEquals(Host.MEDIA_DURATION_MS, progress.getMax());
        watchFor(() -> shown(activity.playView.findViewById(R.id.imvPlay)));
        assertTrue(!shown(progress));

        // From here every data source gets null media info, so this preview cannot start. The play
        // icon is hidden right after the click and must come back, and after Host.install a second
        // click on the same view must play, so a failed load must not leave it stuck.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        RingtoneDetailActivity unreachable = open();
        unreachable.playView.performClick();
        assertTrue(!shown(unreachable.playView.findViewById(R.id.imvPlay)));
        watchFor(() -> shown(unreachable.playView.findViewById(R.id.imvPlay)));
        Host.install();
        unreachable.playView.performClick();
        ProgressBar retried = unreachable.playView.findViewById(R.id.progressPlay);
        watchFor(() -> retried.getProgress() > 0 && shown(retried));
    }

    @Test
    public void offlineDownloadShowsADialogAndStartsNothing() {
        // Offline, the button must raise the "Unable to download" dialog and start no service;
        // getNextStartedService gives null when nothing was started.
        goOffline();
        RingtoneDetailActivity activity = open();
        activity.tvDownOrSet.performClick();
        assertEquals("Unable to download", latestDialogTitle());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void downloadSavesTheFileSetsTheThreeSoundsAndTurnsToSetEvenInTheBackground() throws Exception {
        ActivityController<RingtoneDetailActivity> screen = start(ringtoneJson());
        RingtoneDetailActivity activity = screen.get();
        activity.tvDownOrSet.performClick();
        // The screen is paused and stopped before the queued service runs, so the completion
        // reaches an activity in the background and must still switch the label to Set. After
        // start and resume the loading view must be gone and the button clickable.
        assertTrue(shown(activity.viewLoading));
        screen.pause().stop();
        // The single click is expected to have started exactly one service.
        assertEquals(1, Host.runStartedServices());
        waitFor(() -> activity.tvDownOrSet.getText().toString().equals("Set"));
        screen.start().resume();
        assertTrue(!shown(activity.viewLoading) && activity.tvDownOrSet.isClickable());

        byte[] served;
        // Reads the same link the activity holds, so the saved file can be compared byte for byte
        // with what the server returns.
        try (InputStream in = new URL(activity.ringtone.getFilepath()).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(new File(FileUtils.getFilePathSave(), FILE_NAME).toPath()));
        // The test first waits until the notification sound is set. Each of the three settings
        // must then point at the same MediaStore row, its URI ending in "/audio/media/" and the
        // row id.
        waitFor(() -> setting(Settings.System.NOTIFICATION_SOUND) != null);
        String row = "/audio/media/" + mediaId();
        for (String name : Arrays.asList(Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND)) {
            assertTrue(name + " = " + setting(name), setting(name).endsWith(row));
        }
    }

    @Test
    public void aFailedDownloadOrOneOfAnotherRingtoneLeavesTheButtonOnDownload() throws Exception {
        // The download of id 999 is expected to fail. The loading view must go away and the button
        // must stay on Download, clickable, with isDownloadState still true.
        RingtoneDetailActivity activity = start(ringtoneJson().replace("/audio/2.mp3", "/audio/999.mp3")).get();
        activity.tvDownOrSet.performClick();
        Host.runStartedServices();
        waitFor(() -> !shown(activity.viewLoading));
        assertEquals("Download", activity.tvDownOrSet.getText());
        assertTrue(activity.isDownloadState && activity.tvDownOrSet.isClickable());

        // A second screen with id 3 but the same audio link saves "Laughing Duck_3.mp3" and turns
        // to Set. The first screen, whose ringtone id is 2, must keep Download, so each completion
        // only affects the screen of its own ringtone.
        RingtoneDetailActivity other = start(ringtoneJson().replace("\"id\":2", "\"id\":3")).get();
        other.tvDownOrSet.performClick();
        Host.runStartedServices();
        waitFor(() -> other.tvDownOrSet.getText().toString().equals("Set"));
        assertEquals("Download", activity.tvDownOrSet.getText());
    }

    /**
     * Refuses every insert by returning null instead of a row URI; all other calls go to
     * MediaStoreProvider.
     */
    public static class RefusingMediaStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void aMediaStoreThatRefusesTheFileChangesNoDefaultAndSaysSo() throws Exception {
        // Registers the refusing store for the whole MediaStore authority, so every insert made in
        // this test gets null.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        Files.write(new File(FileUtils.getFilePathSave(), FILE_NAME).toPath(), new byte[]{1, 2, 3});
        RingtoneDetailActivity activity = open();
        // With the file already saved, the click here comes before popupMenu is used. Each set
        // item must then show its own failure message in the snackbar, and none of the three
        // settings may be written.
        activity.tvDownOrSet.performClick();
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuSetRingtone, 0);
        waitFor(() -> "Unable to set ringtone".equals(snackbarText(activity)));
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuSetNotificaton, 0);
        waitFor(() -> "Unable to set notification sound".equals(snackbarText(activity)));
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuSetAlarm, 0);
        waitFor(() -> "Unable to set alarm sound".equals(snackbarText(activity)));
        for (String name : Arrays.asList(Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND)) {
            assertEquals(null, setting(name));
        }
    }

    @Test
    public void eachSetMenuItemMakesTheFileThatDefaultReusingOneMediaStoreRow() throws Exception {
        Files.write(new File(FileUtils.getFilePathSave(), FILE_NAME).toPath(), new byte[]{1, 2, 3});
        RingtoneDetailActivity activity = open();
        activity.tvDownOrSet.performClick();

        // The first set adds the file to MediaStore and points the ringtone at that row. The
        // notification and alarm items must point at the same row.
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuSetRingtone, 0);
        waitFor(() -> "Set ringtone successfully".equals(snackbarText(activity)));
        String row = "/audio/media/" + mediaId();
        assertTrue(setting(Settings.System.RINGTONE).endsWith(row));

        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuSetNotificaton, 0);
        waitFor(() -> "Set notification sound successfully".equals(snackbarText(activity)));
        assertTrue(setting(Settings.System.NOTIFICATION_SOUND).endsWith(row));

        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuSetAlarm, 0);
        waitFor(() -> "Set alarm sound successfully".equals(snackbarText(activity)));
        assertTrue(setting(Settings.System.ALARM_ALERT).endsWith(row));
        // The final lookup must still find one row, with the same id, so the later sets made no
        // second insert.
        assertEquals(row, "/audio/media/" + mediaId());
    }
}
