/*
 * Mutable holder of a success flag, the Ringtone involved and a message, all left at Java defaults
 * until assigned.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;

public class OnDownloadFileComplete {
    public boolean isSuccess;
    public Ringtone ringtone;
    public String message;
}
