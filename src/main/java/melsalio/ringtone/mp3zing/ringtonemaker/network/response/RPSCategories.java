/*
 * The category list as Gson reads it from JSON, one item per category. The field names must match
 * the JSON keys; contenttype arrives as a number.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.network.response;

import java.util.List;

public class RPSCategories {
    List<RSPCategoryItem> data;

    public List<RSPCategoryItem> getData() {
        return data;
    }

    /**
     * Read-only: Gson fills the fields, and only getters are offered.
     */
    public static class RSPCategoryItem {
        int id;
        String title;
        int contenttype;
        String icon;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getContenttype() {
            return contenttype;
        }

        public String getIcon() {
            return icon;
        }
    }
}
