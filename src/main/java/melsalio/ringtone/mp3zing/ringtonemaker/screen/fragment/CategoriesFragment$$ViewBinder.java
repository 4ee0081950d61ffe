/*
 * Fills the three view fields of a CategoriesFragment from its inflated layout. Each view is
 * looked up as required, so a layout missing one of these ids makes bind fail with the quoted
 * field name in the message, and castView converts each view to its field's declared type.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class CategoriesFragment$$ViewBinder<T extends CategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefreshCategories, "field 'swiperefreshCategories'");
    target.swiperefreshCategories = finder.castView(view, R.id.swiperefreshCategories, "field 'swiperefreshCategories'");
    view = finder.findRequiredView(source, R.id.rcvCategories, "field 'rcvCategories'");
    target.rcvCategories = finder.castView(view, R.id.rcvCategories, "field 'rcvCategories'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.viewLoading, "field 'viewLoading'");
  }

  /**
   * Nulling the fields lets the views be released. The fragment must not touch them again until
   * bind runs.
   */
  @Override public void unbind(T target) {
    target.swiperefreshCategories = null;
    target.rcvCategories = null;
    target.viewLoading = null;
  }
}
