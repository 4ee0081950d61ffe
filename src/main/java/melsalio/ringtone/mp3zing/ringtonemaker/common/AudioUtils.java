/*
 * Makes a file from the app's save folder the device's default ringtone, alarm or notification
 * sound. Each of the three methods runs the same steps: find the MediaStore audio row whose title
 * equals the file name, or insert one flagged as ringtone, notification and alarm. It then builds
 * the row's content URI from the table URI and row id and passes it to RingtoneManager for one
 * sound type. Success is announced on the default EventBus with a type-specific event, and the
 * boolean tells the caller whether a row was found or created.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.greenrobot.eventbus.EventBus;

import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnSetAlarmComplete;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnSetNotificationComplete;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnSetRingtoneComplete;

public class AudioUtils {


    /**
     * fileName is relative to FileUtils.getFilePathSave(). Setting the default requires permission
     * to write system settings. Posts OnSetRingtoneComplete afterwards and returns true, or returns
     * false when MediaStore refuses the file.
     */
    public static boolean setRingtone(String fileName, Context mContext) {

        String fileNameToSetRingTone = FileUtils.getFilePathSave() + "/" + fileName;
        String id = null;
        // getContentUriForPath picks the MediaStore audio table for this path; when it returns
        // null, id stays null and the method returns false.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileNameToSetRingTone);
        if (uri != null) {
            String[] cols = {MediaStore.Audio.Media._ID};
            // The lookup matches on TITLE, not on the file path, so any row already titled with
            // this file name is reused, even one that points at another location.
            Cursor c = mContext.getContentResolver().query(uri, cols, MediaStore.Audio.Media.TITLE + "=?", new String[]{fileName}, null);
            // No match: a new row is inserted with all three sound-type flags set, so the same row
            // serves all three setters.
            if (c.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, fileNameToSetRingTone);
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                // Appending the current time in milliseconds gives each inserted row a distinct
                // artist string.
                values.put(MediaStore.Audio.Media.ARTIST, "Madonna" + System.currentTimeMillis());
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri insertedUri = mContext.getContentResolver().insert(uri, values);
                if (insertedUri != null) {
                    // The returned row URI ends in the row id, so .../audio/media/57 yields id
                    // "57".
                    id = insertedUri.getLastPathSegment();
                }
            } else {
                // When several rows share the title, the first row the cursor returns is used.
                c.moveToFirst();
                id = c.getString(c.getColumnIndex(MediaStore.MediaColumns._ID));


            }
            c.close();
        }
        // Without a row (the insert was refused) nothing is set and no event is posted.
        if (id == null) {
            return false;
        }
        Uri newUri = Uri.parse(uri.toString() + "/" + id);
        // The completion event is posted only after this call returns without throwing.
        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
        EventBus.getDefault().post(new OnSetRingtoneComplete());
        return true;
    }


    /**
     * Same steps as setRingtone, but the row becomes the default alarm sound and
     * OnSetAlarmComplete is posted; it returns false when no row could be found or inserted.
     */
    public static boolean setAlarm(String fileName, Context mContext) {

        String fileNameToSetRingTone = FileUtils.getFilePathSave() + "/" + fileName;
        String id = null;
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileNameToSetRingTone);
        if (uri != null) {
            String[] cols = {MediaStore.Audio.Media._ID};
            Cursor c = mContext.getContentResolver().query(uri, cols, MediaStore.Audio.Media.TITLE + "=?", new String[]{fileName}, null);
            if (c.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, fileNameToSetRingTone);
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.Media.ARTIST, "Madonna" + System.currentTimeMillis());
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri insertedUri = mContext.getContentResolver().insert(uri, values);
                if (insertedUri != null) {
                    id = insertedUri.getLastPathSegment();
                }
            } else {
                c.moveToFirst();
                id = c.getString(c.getColumnIndex(MediaStore.MediaColumns._ID));
            }
            c.close();
        }
        // A null id means the table URI was null or the insert was refused, so no alarm is set and
        // no event is posted.
        if (id == null) {
            return false;
        }
        Uri newUri = Uri.parse(uri.toString() + "/" + id);
        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM, newUri);
        EventBus.getDefault().post(new OnSetAlarmComplete());
        return true;
    }


    /**
     * Same steps as setRingtone, but the row becomes the default notification sound and
     * OnSetNotificationComplete is posted; it returns false when no row could be found or
     * inserted.
     */
    public static boolean setNotificaton(String fileName, Context mContext) {

        String fileNameToSetRingTone = FileUtils.getFilePathSave() + "/" + fileName;
        String id = null;
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileNameToSetRingTone);
        if (uri != null) {
            String[] cols = {MediaStore.Audio.Media._ID};
            Cursor c = mContext.getContentResolver().query(uri, cols, MediaStore.Audio.Media.TITLE + "=?", new String[]{fileName}, null);
            if (c.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, fileNameToSetRingTone);
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.Media.ARTIST, "Madonna" + System.currentTimeMillis());
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri insertedUri = mContext.getContentResolver().insert(uri, values);
                if (insertedUri != null) {
                    id = insertedUri.getLastPathSegment();
                }
            } else {
                c.moveToFirst();
                id = c.getString(c.getColumnIndex(MediaStore.MediaColumns._ID));
            }
            c.close();
        }
        // A null id means the table URI was null or the insert was refused, so nothing is set and
        // no event is posted.
        if (id == null) {
            return false;
        }
        Uri newUri = Uri.parse(uri.toString() + "/" + id);
        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION, newUri);
        EventBus.getDefault().post(new OnSetNotificationComplete());
        return true;
    }


}
