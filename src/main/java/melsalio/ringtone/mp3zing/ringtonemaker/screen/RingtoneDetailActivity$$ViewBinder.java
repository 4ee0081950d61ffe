/*
 * Binds the ringtone detail screen's views into the activity's fields by resource id, and wires
 * two click handlers to the activity. bind fetches each required view through the Finder, casts it
 * to the field's type and stores it. For the share icon and the download/set text it also installs
 * a listener that forwards the click to the activity's handler. unbind clears the same eight
 * fields so the activity stops referencing the views.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rey.material.widget.ProgressView;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;

public class RingtoneDetailActivity$$ViewBinder<T extends melsalio.ringtone.mp3zing.ringtonemaker.screen.RingtoneDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the binding in the error the Finder reports when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.imvBackground, "field 'imvBackground'");
    target.imvBackground = finder.castView(view, R.id.imvBackground, "field 'imvBackground'");
    view = finder.findRequiredView(source, R.id.imvLike, "field 'imvLike'");
    target.imvLike = finder.castView(view, R.id.imvLike, "field 'imvLike'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.imvShare, "field 'imvShare' and method 'OnShareAction'");
    target.imvShare = finder.castView(view, R.id.imvShare, "field 'imvShare'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap fires only one share chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnShareAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDownOrSet, "field 'tvDownOrSet' and method 'OnDownLoadOrSet'");
    target.tvDownOrSet = finder.castView(view, R.id.tvDownOrSet, "field 'tvDownOrSet'");
    // The same debounce keeps a double tap from counting twice toward the ad counter or starting
    // two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnDownLoadOrSet(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playView, "field 'playView'");
    target.playView = finder.castView(view, R.id.playView, "field 'playView'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.viewLoading, "field 'viewLoading'");
    // The layout id and the field name differ here, so any rename has to change both.
    view = finder.findRequiredView(source, R.id.ad, "field 'lyAd'");
    target.lyAd = finder.castView(view, R.id.ad, "field 'lyAd'");
  }

  /**
   * Clears only the fields bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imvBackground = null;
    target.imvLike = null;
    target.imvShare = null;
    target.tvDownOrSet = null;
    target.playView = null;
    target.viewLoading = null;
    target.lyAd = null;
  }
}
