/*
 * Groups app-wide constants: lookup keys, the platform and type codes sent to the API, the AES
 * password, sort orders, the save folder name and mutable counters.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

public class Contanst {

    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_RINGTONE = "key_ringtone";
    public static final String KEY_ORDER_TYPE = "key_order_type";
    public static final String KEY_SEARCH = "key_search";


    public static final String PLAT_ANDROID = "and";
    public static final String PASSWORD = "YOUR_AES_PASSWORD";
    public static final String TYPE_RINGTONE = "0";

    public static final String KEY_POSITION ="position";
    /**
     * Sort codes passed as the order argument of the ringtone requests; they are not final, so any
     * write changes what later requests send.
     */
    public static class ORDER{
        public static int NEWEST = 0;
        public static int DOWNLOAD = 1;
        public static int TREDING = 2;
    }

    /**
     * Folder under external storage used by FileUtils; the leading dot hides it from ordinary
     * directory listings.
     */
    public static String fileDir = ".myrintone";

    public static int FULL_ADD_COUNT = 0;
    public static int FULL_ADD_COUNT1 = 0;
    public static int FULL_SET_RINGTONE = 0;
    public static int DIALOG_COUNT = 0;
}
