/*
 * Holds a single public String key, which stays null until a caller assigns it.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

public class OnSearchViewSubmitted {

  public String key;
}
