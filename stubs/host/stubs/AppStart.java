// The start: runs the app in its host, Robolectric, against the stand-in servers, and prints what the screen shows.
package stubs;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;

/**
 * Run with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startServers(Contanst.PASSWORD);
        Host.install();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends AppCompatActivity> launcher = (Class<? extends AppCompatActivity>) Class.forName(launch.getComponent().getClassName());
        AppCompatActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.pagerMain);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // the four lists load in a chain: Newest, Downloads, Trending, then Categories
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && rows(pager, 0).isEmpty()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
        System.out.println("toolbar title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            System.out.println("tab " + i + ": \"" + tab.getText() + "\"" + (tab.isSelected() ? "  (selected)" : ""));
            for (String row : rows(pager, i)) {
                System.out.println("    " + row);
            }
        }
    }

    /**
     * Each row of the tab's list as its views show it, every text of the row joined.
     */
    static List<String> rows(ViewPager pager, int tab) {
        List<String> rows = new ArrayList<>();
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        if (page == null) {
            return rows;
        }
        RecyclerView list = page.findViewById(tab == 0 ? R.id.rcvCategories : R.id.rcvRingtone);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? "  |  downloads: " : "").append(child);
                }
            }
        }
        return text.toString();
    }
}
