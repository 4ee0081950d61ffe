/*
 * Empty marker class with no state; receivers can tell it apart by type alone.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

public class OnSetNotificationComplete {
}
