/*
 * Single no-argument callback; onLoadMore receives no detail about what to load.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.api;

public interface OnLoadMoreListener {
  void onLoadMore();
}
