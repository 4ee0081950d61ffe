/*
 * Feeds a ViewPager with a fixed list of fragments. titles must hold at least as many entries as
 * fragments, otherwise getPageTitle throws at the last pages.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments, each under the title at the same index.
 */
public class ViewPagerTabAdapter extends FragmentPagerAdapter {
    String[] titles;
    List<Fragment> fragments;

    public ViewPagerTabAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment instances are handed out as given, so each page is the one the caller
        // built, not a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragments, not the titles.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
