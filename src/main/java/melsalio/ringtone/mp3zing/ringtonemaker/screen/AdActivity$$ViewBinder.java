/*
 * Wires the RecyclerView with id rcvAd to the rcvAd field of an AdActivity for ButterKnife.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class AdActivity$$ViewBinder<T extends melsalio.ringtone.mp3zing.ringtonemaker.screen.AdActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Fails through findRequiredView if the content view has no rcvAd, then casts the view to the
   * field's RecyclerView type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcvAd, "field 'rcvAd'");
    target.rcvAd = finder.castView(view, R.id.rcvAd, "field 'rcvAd'");
  }

  /**
   * Clears the bound field so the activity no longer refers to the list view.
   */
  @Override public void unbind(T target) {
    target.rcvAd = null;
  }
}
