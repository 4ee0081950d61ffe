/*
 * Hosts four tabbed pages in a ViewPager: a categories list and three ringtone lists ordered
 * newest, by downloads and trending. initView builds the pages and hands them, with their titles,
 * to ViewPagerTabAdapter. It then links the tab strip to the pager and opens on the second page.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.BaseFragment;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.ViewPagerTabAdapter;

public class MainFragment extends BaseFragment {

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.pagerMain)
    ViewPager pagerMain;
    ViewPagerTabAdapter adapter;
    /**
     * Titles are listed in the same order as the pages added in init, so position 0 is the
     * categories page.
     */
    String[] title = new String[]{
            "Categories", "Newest", " downloads", "Trending"
    };
    List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void initView(View v) {
        init();
    }

    void init() {
        fragments = new ArrayList<>();
        CategoriesFragment fragmentCategory = new CategoriesFragment();
        RingtoneFragment fragmentNewest = RingtoneFragment.newInstance(Contanst.ORDER.NEWEST);
        RingtoneFragment fragmentDowload = RingtoneFragment.newInstance(Contanst.ORDER.DOWNLOAD);
        RingtoneFragment fragmentRecommend = RingtoneFragment.newInstance(Contanst.ORDER.TREDING);
        fragments.add(fragmentCategory);
        fragments.add(fragmentNewest);
        fragments.add(fragmentDowload);
        fragments.add(fragmentRecommend);
        adapter = new ViewPagerTabAdapter(getChildFragmentManager(), title, fragments);
        pagerMain.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen. At a density of 2.0 that gives 8 px
        // between pages.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pagerMain.setPageMargin(pageMargin);
        // With four pages, a limit of 4 keeps every other page alive from any position, so
        // switching tabs does not destroy their views.
        pagerMain.setOffscreenPageLimit(4);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabs.setupWithViewPager(pagerMain);
        // Opens on the second page, the newest ringtones, rather than on categories.
        pagerMain.setCurrentItem(1);
    }
}
