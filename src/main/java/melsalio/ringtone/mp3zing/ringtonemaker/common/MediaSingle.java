/*
 * Keeps a process-wide set of started MediaPlayers so that starting one can cut short all the
 * others.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.media.MediaPlayer;

import java.util.HashSet;
import java.util.Iterator;

public class MediaSingle {

    public static HashSet<MediaPlayer> mpSet = new HashSet<>();

    public static void addMedia(MediaPlayer mediaPlayer) {
        mpSet.add(mediaPlayer);
    }

    public static void removeMedia(MediaPlayer mediaPlayer) {
        mpSet.remove(mediaPlayer);
    }

    /**
     * Moves each playing player to its end position instead of pausing it, then removes every
     * entry, playing or not, leaving the set empty.
     */
    public static void stopAll() {
        Iterator<MediaPlayer> iterator = mpSet.iterator();
        while (iterator.hasNext()) {
            MediaPlayer media = iterator.next();
            if (media.isPlaying()) {
                media.seekTo(media.getDuration());
            }
            iterator.remove();

        }

    }


}
