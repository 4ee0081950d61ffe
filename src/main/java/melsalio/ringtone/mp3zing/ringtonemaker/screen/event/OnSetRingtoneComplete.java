package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

/**
 * Has no fields or methods, so an instance conveys nothing beyond its class.
 */
public class OnSetRingtoneComplete {
}
