/*
 * Binds the search fragment's list and loading views by id, using required lookups so a missing
 * view is reported at bind time rather than later, and clears both fields again on unbind.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcvRingtone, "field 'rcvRingtone'");
    target.rcvRingtone = finder.castView(view, R.id.rcvRingtone, "field 'rcvRingtone'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.viewLoading, "field 'viewLoading'");
  }

  /**
   * Nulls both fields so the fragment stops referring to views of a layout that is gone; bind must
   * run again before either field is used.
   */
  @Override public void unbind(T target) {
    target.rcvRingtone = null;
    target.viewLoading = null;
  }
}
