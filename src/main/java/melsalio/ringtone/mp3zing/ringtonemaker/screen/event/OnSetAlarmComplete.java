/*
 * Carries no fields; only its class tells a receiver what completed.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

public class OnSetAlarmComplete {
}
