/*
 * The ringtone list as Gson reads it from JSON. Each Datum carries the same fields as a Ringtone,
 * and the field names must match the JSON keys.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.network.response;

import java.util.List;

public class RPSRingtones {
    List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /**
     * Read-only: Gson fills the fields, and only getters are offered.
     */
    public static class Datum {
        int id;
        String title;
        int download;
        String filepath;
        String tag;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getDownload() {
            return download;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getTag() {
            return tag;
        }
    }
}
