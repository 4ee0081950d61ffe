// Stand-in for Android's MediaStore audio provider (Robolectric's own refuses the _data column); set up by Host, never by the app.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio rows kept in memory. Queries match a row id at the end of the URI and a selection of the
 * form "column=?"; an insert returns the new row's URI.
 */
public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> match(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = new ArrayList<>();
        String last = uri.getLastPathSegment();
        for (ContentValues row : rows) {
            if (last != null && last.matches("\\d+") && !last.equals(row.getAsString(MediaStore.MediaColumns._ID))) {
                continue;
            }
            // Only a selection of the form "column=?" with one argument is understood, and
            // sortOrder is never applied, unlike Android's MediaStore, which takes full SQL
            // selections and sort orders.
            if (selection != null) {
                String column = selection.replace("=?", "").trim();
                if (!selectionArgs[0].equals(row.getAsString(column))) {
                    continue;
                }
            }
            found.add(row);
        }
        return found;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : match(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        List<ContentValues> found = match(uri, null, null);
        return uri.getLastPathSegment().matches("\\d+") && found.size() == 1 ? found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE) : "vnd.android.cursor.dir/audio";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        row.put(MediaStore.MediaColumns._ID, id);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found = match(uri, null, null);
        if (found.size() != 1) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(found.get(0).getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Delete and update change no row and return 0 in this stub, unlike Android's MediaStore,
     * which applies them and returns the number of rows affected.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
