/*
 * Looks up the three views of RingtoneFragment by id in source, casts each to its field type and
 * assigns it to the target; unbind sets the same three fields back to null. findRequiredView fails
 * when an id is not found, and the quoted text names the field in that failure.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class RingtoneFragment$$ViewBinder<T extends RingtoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcvRingtone, "field 'rcvRingtone'");
    target.rcvRingtone = finder.castView(view, R.id.rcvRingtone, "field 'rcvRingtone'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.viewLoading, "field 'viewLoading'");
  }

  @Override public void unbind(T target) {
    target.rcvRingtone = null;
    target.swiperefresh = null;
    target.viewLoading = null;
  }
}
