/*
 * Binds the activity's six view fields by looking up each id in the source and casting it, and
 * routes debounced taps on lyType to onTypeMenuClick. unbind clears the same fields. bind must run
 * before any of these fields is read, which onCreate ensures by calling it right after
 * setContentView.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class CategoryDetailActivity$$ViewBinder<T extends CategoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcvRingtone, "field 'rcvRingtone'");
    target.rcvRingtone = finder.castView(view, R.id.rcvRingtone, "field 'rcvRingtone'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The description names both the field and the click method, so a missing lyType view is
    // reported against both uses.
    view = finder.findRequiredView(source, R.id.lyType, "field 'lyType' and method 'onTypeMenuClick'");
    target.lyType = finder.castView(view, R.id.lyType, "field 'lyType'");
    // DebouncingOnClickListener drops rapid repeated taps, so one burst of taps opens the popup
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeMenuClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.viewLoading, "field 'viewLoading'");
    // The layout id is ad while the field is lyAd, and the description string names the field.
    view = finder.findRequiredView(source, R.id.ad, "field 'lyAd'");
    target.lyAd = finder.castView(view, R.id.ad, "field 'lyAd'");
  }

  @Override
  public void unbind(T target) {
    // These are the same six fields bind set, cleared in the same order.
    target.rcvRingtone = null;
    target.toolbar = null;
    target.lyType = null;
    target.tvType = null;
    target.viewLoading = null;
    target.lyAd = null;
  }
}
