/*
 * Wires the views of a PlayView to its fields for ButterKnife. bind looks up each of the five ids
 * in the given source, casts it, and stores it on the target. unbind clears the same five fields,
 * so the target no longer holds its views. Each id matches a @Bind annotation on PlayView, and the
 * field names appear in the lookup messages.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class PlayView$$ViewBinder<T extends melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails if an id is missing from the source. castView converts the found view
   * to the field's declared type, such as ImageView, ProgressBar or ProgressView.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imvBackground, "field 'imvBackground'");
    target.imvBackground = finder.castView(view, R.id.imvBackground, "field 'imvBackground'");
    view = finder.findRequiredView(source, R.id.imvPlay, "field 'imvPlay'");
    target.imvPlay = finder.castView(view, R.id.imvPlay, "field 'imvPlay'");
    view = finder.findRequiredView(source, R.id.imvStop, "field 'imvStop'");
    target.imvStop = finder.castView(view, R.id.imvStop, "field 'imvStop'");
    view = finder.findRequiredView(source, R.id.progressPlay, "field 'progressPlay'");
    target.progressPlay = finder.castView(view, R.id.progressPlay, "field 'progressPlay'");
    // The layout id is loading while the field is viewLoading, so the message names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.loading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.loading, "field 'viewLoading'");
  }

  /**
   * Sets every bound field back to null so the target no longer refers to the views bound earlier.
   */
  @Override public void unbind(T target) {
    target.imvBackground = null;
    target.imvPlay = null;
    target.imvStop = null;
    target.progressPlay = null;
    target.viewLoading = null;
  }
}
