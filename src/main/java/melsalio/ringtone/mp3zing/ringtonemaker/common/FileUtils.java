/*
 * Resolves the app's save folder on external storage, creating it on demand, and builds or checks
 * paths of files inside it.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;

public class FileUtils {

    /**
     * Creates the folder when it is missing. A .nomedia file is added only when the folder already
     * exists, so a fresh folder gets that marker on the next call.
     */
    public static String getFilePathSave() {
        File filepath = Environment.getExternalStorageDirectory();
        File myDir = new File(filepath.getAbsolutePath(), Contanst.fileDir);
        if (!myDir.exists()) {

            myDir.mkdir();
        } else {
            File nomedia = new File(myDir, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

        }
        return myDir.getAbsolutePath();
    }


    public static boolean isExist(String fileName) {

        File file = new File(getFilePathSave(), fileName);

        return file.exists();
    }


    public static boolean isExist(Ringtone ringtone) {
        File file = new File(getFilePathSave(), ringtone.getDownloadFileName());
        return file.exists();
    }

    /**
     * Builds the same path that isExist(Ringtone) checks, so a true isExist means this path names
     * an existing file.
     */
    public static String getFileDownloaded(Ringtone ringtone) {
        return getFilePathSave() + "/" + ringtone.getDownloadFileName();
    }


}
