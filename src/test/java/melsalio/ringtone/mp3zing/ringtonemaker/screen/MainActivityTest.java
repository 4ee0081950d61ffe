/*
 * Launches MainActivity under Robolectric and checks its opening screen. The tab strip must hold
 * exactly the four titles of the array, in order, and the toolbar must carry the app name.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnTheFourTabsWithNewestSelected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Categories", "Newest", " downloads", "Trending"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        // Index 1 is the second title, so the screen must open on Newest rather than on
        // Categories.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Ringtone Maker", activity.getSupportActionBar().getTitle());
    }
}
