/*
 * A ringtone as the app keeps it, filled from the server's list. Two ringtones count as the same
 * when their ids match, whatever their other fields hold.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.model;

public class Ringtone {
    int id;
    String title;
    int download;
    String filepath;
    String tag;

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

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The URL a preview plays: the file the server lists.
     */
    public String getSource() {
        return filepath;
    }

    /**
     * The name ServiceDownload saves the file under, for example "Song_7.mp3".
     */
    public String getDownloadFileName() {
        return title + "_" + id + ".mp3";
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so a list or set treats a re-fetched copy with a new title or
        // download count as the ringtone it already holds.
        return o instanceof Ringtone && ((Ringtone) o).id == id;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, which matches equals: equal ids give equal hashes.
        return id;
    }
}
