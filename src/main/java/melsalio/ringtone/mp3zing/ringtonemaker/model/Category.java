/*
 * A ringtone category as the app keeps it. Only id and title can be read back; contentType and
 * icon are write-only here.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.model;

public class Category {
    int id;
    String title;
    String contentType;
    String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
