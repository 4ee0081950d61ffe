/*
 * Drives the toolbar SearchView of MainActivity and checks what the fragment in R.id.container
 * lists. shownTitles gives an empty list while another fragment is shown, so waiting on it also
 * covers the swap to the search screen. The tests check that a new query drops a page still owed
 * to the old one, that each submit reloads, the "No results" and "Unable to get data" messages,
 * and that Back restores MainFragment and its tabs without the up arrow.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchFragmentTest extends AppTest {

    static List<String> shownTitles(MainActivity activity) {
        return titles(current(activity) instanceof SearchFragment ? ((SearchFragment) current(activity)).ringtones : new ArrayList<Ringtone>());
    }

    static Object current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static boolean upArrowShown(MainActivity activity) {
        // DISPLAY_HOME_AS_UP is one bit of the display options, so any nonzero masked result means
        // the up arrow is on.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void aNewSearchDropsTheNextPageOfTheOldOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch).getActionView();
        searchView.setQuery("e", true);
        waitFor(() -> shownTitles(activity).size() == 10);
        SearchFragment search = (SearchFragment) current(activity);
        // Scrolling to the end of the ten "e" results asks for page two. "bell" is submitted right
        // after, while that request may still be pending.
        search.rcvRingtone.scrollBy(0, 100000);
        searchView.setQuery("bell", true);
        waitFor(() -> shownTitles(activity).size() == 2);
        // Ten rounds of a 50 ms sleep and main-looper idling give a late page-two response time to
        // land. The list must still hold only the two bell titles, with currentPage at 2.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[Church Bells, Morning Bell]", shownTitles(activity).toString());
        assertEquals(2, search.currentPage);
    }

    @Test
    public void searchListsMatchesReloadsOnEachSubmitAndBackReturnsToTheTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch).getActionView();

        searchView.setQuery("bell", true);
        waitFor(() -> current(activity) instanceof SearchFragment && shownTitles(activity).size() == 2);
        assertEquals("[Church Bells, Morning Bell]", shownTitles(activity).toString());
        assertTrue(upArrowShown(activity));

        // Submitting again in the open search screen must reload. "NATURE" in capitals must give
        // seven rows that include Rain Drops and no longer include Morning Bell.
        searchView.setQuery("NATURE", true);
        waitFor(() -> shownTitles(activity).size() == 7);
        assertTrue(shownTitles(activity).contains("Rain Drops"));
        assertTrue(!shownTitles(activity).contains("Morning Bell"));

        searchView.setQuery("no such sound", true);
        waitFor(() -> shownTitles(activity).isEmpty());
        assertEquals("No results", snackbarText(activity));

        withUnreadableServer(() -> {
            searchView.setQuery("bell", true);
            waitFor(() -> !shown(((SearchFragment) current(activity)).viewLoading));
            assertEquals("Unable to get data", snackbarText(activity));
        });

        activity.onBackPressed();
        // Back must bring MainFragment back into the container, with four tabs, four ViewPager
        // children and the up arrow cleared.
        waitFor(() -> current(activity) instanceof MainFragment);
        assertTrue(!upArrowShown(activity));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pagerMain)).getChildCount());
    }
}
