package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.MainActivity;

import static org.junit.Assert.assertEquals;

public class RingtoneFragmentTest extends AppTest {
    MainFragment main;

    @Before
    public void startAndLoadTheChain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        CategoriesFragment categories = (CategoriesFragment) main.fragments.get(0);
        waitFor(() -> categories.categories.size() == 4 && list(3).ringtones.size() == 10);
    }

    RingtoneFragment list(int tab) {
        return (RingtoneFragment) main.fragments.get(tab);
    }

    static List<String> titles(List<Ringtone> ringtones) {
        List<String> titles = new ArrayList<>();
        for (Ringtone ringtone : ringtones) {
            titles.add(ringtone.getTitle());
        }
        return titles;
    }

    @Test
    public void theThreeTabsListTheirOrdersAndCategoriesFollow() {
        assertEquals("[Laughing Duck, Thunder Roll, Guitar Riff]", titles(list(1).ringtones.subList(0, 3)).toString());
        assertEquals("[Giggle Loop, Church Bells, Harp Glissando]", titles(list(2).ringtones.subList(0, 3)).toString());
        assertEquals("[Violin Tune, Retro Beep, Laser Zap]", titles(list(3).ringtones.subList(0, 3)).toString());
        assertEquals("Funny", ((CategoriesFragment) main.fragments.get(0)).categories.get(0).getTitle());
    }

    @Test
    public void scrollingToTheEndAppendsPagesAndPullToRefreshReloadsPageOne() throws Exception {
        RingtoneFragment newest = list(1);
        List<String> firstPage = titles(newest.ringtones);
        newest.rcvRingtone.scrollBy(0, 100000);
        waitFor(() -> newest.ringtones.size() == 20);
        newest.rcvRingtone.scrollBy(0, 100000);
        waitFor(() -> newest.ringtones.size() == 25);
        assertEquals(firstPage, titles(newest.ringtones.subList(0, 10)));

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(newest.swiperefresh)).onRefresh();
        waitFor(() -> newest.ringtones.size() == 10);
        assertEquals(firstPage, titles(newest.ringtones));
        assertEquals(2, newest.currentPage);
    }
}
