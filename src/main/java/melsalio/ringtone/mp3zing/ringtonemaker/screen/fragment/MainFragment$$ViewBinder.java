/*
 * Binds the tab strip and the view pager of a MainFragment to its layout, failing with the field
 * name if either id is missing. unbind nulls both fields so the views can be released.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pagerMain, "field 'pagerMain'");
    target.pagerMain = finder.castView(view, R.id.pagerMain, "field 'pagerMain'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.pagerMain = null;
  }
}
