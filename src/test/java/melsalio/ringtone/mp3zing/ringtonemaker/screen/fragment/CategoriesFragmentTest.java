/*
 * Starts MainActivity and takes the CategoriesFragment from MainFragment's first slot, and before
 * each test waits until it holds four categories. The tests check that tapping a row opens
 * CategoryDetailActivity with that category as JSON, that pull-to-refresh reloads the same four,
 * and that an unreadable response shows "Unable to get data". Offline, a tap must only raise a
 * dialog.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Category;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.CategoryDetailActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesFragmentTest extends AppTest {
    MainActivity activity;
    CategoriesFragment categories;

    @Before
    public void startAndLoad() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        categories = (CategoriesFragment) main.fragments.get(0);
        waitFor(() -> categories.categories.size() == 4);
    }

    @Test
    public void aTapOpensTheCategoryAndPullToRefreshReplacesTheList() throws Exception {
        // Row 1 is the second category and must decode from the key_category extra as id 2,
        // "Classic".
        categories.rcvCategories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        Category category = GsonUtils.String2Object(opened.getStringExtra("key_category"), Category.class);
        assertEquals(2, category.getId());
        assertEquals("Classic", category.getTitle());

        // Refreshing is set by hand first, so the wait that follows only passes once the reload
        // has cleared it again.
        categories.swiperefreshCategories.setRefreshing(true);
        pullToRefresh(categories.swiperefreshCategories);
        waitFor(() -> !categories.swiperefreshCategories.isRefreshing());
        assertEquals(4, categories.categories.size());

        withUnreadableServer(() -> {
            categories.swiperefreshCategories.setRefreshing(true);
            pullToRefresh(categories.swiperefreshCategories);
            waitFor(() -> !categories.swiperefreshCategories.isRefreshing() && !shown(categories.viewLoading));
            assertEquals("Unable to get data", snackbarText(activity));
        });
    }

    @Test
    public void offlineATapShowsADialogInstead() {
        goOffline();
        // The null from getNextStartedActivity shows the offline tap started no screen at all.
        categories.rcvCategories.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Unable to open category", latestDialogTitle());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
