/*
 * Holds one int type, fixed when constructed and read back through the public field.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

public class OnLoadDataComplete {
    public int type;
    public OnLoadDataComplete(int type) {
        this.type = type;
    }
}
