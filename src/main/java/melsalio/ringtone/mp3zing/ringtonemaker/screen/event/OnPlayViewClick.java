/*
 * Mutable pair of a position and a play flag, defaulting to 0 and false.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.event;

public class OnPlayViewClick {
  public int position;
  public boolean isPlay;
}
