/*
 * Checks the ringtone lists in MainFragment slots 1 to 3, which the list helper casts to
 * RingtoneFragment. Before each test the activity starts, and the test waits until the categories
 * hold four rows and slot 3 holds its first ten. The tests cover each tab's first titles, paging
 * by scrolling, and reloading by pull-to-refresh. They also cover the inline PlayView preview with
 * one shared player, row taps that open RingtoneDetailActivity, and the ad screen added on the
 * seventh tap.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaSingle;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.MainActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.RingtoneDetailActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.RingtoneAdapter;
import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theThreeTabsListTheirOrdersAndCategoriesFollow() {
        // Each slot must keep its own order, so the first three titles differ between slots 1, 2
        // and 3; the categories must start with Funny.
        assertEquals("[Laughing Duck, Thunder Roll, Guitar Riff]", titles(list(1).ringtones.subList(0, 3)).toString());
        assertEquals("[Giggle Loop, Church Bells, Harp Glissando]", titles(list(2).ringtones.subList(0, 3)).toString());
        assertEquals("[Violin Tune, Retro Beep, Laser Zap]", titles(list(3).ringtones.subList(0, 3)).toString());
        assertEquals("Funny", ((CategoriesFragment) main.fragments.get(0)).categories.get(0).getTitle());
    }

    @Test
    public void scrollingToTheEndAppendsPagesAndPullToRefreshReloadsPageOne() throws Exception {
        RingtoneFragment newest = list(1);
        List<String> firstPage = titles(newest.ringtones);
        // Scrolling far past the end loads the next page: 10 rows become 20, then 25, so the last
        // page holds five. The first ten titles must stay unchanged.
        newest.rcvRingtone.scrollBy(0, 100000);
        waitFor(() -> newest.ringtones.size() == 20);
        newest.rcvRingtone.scrollBy(0, 100000);
        waitFor(() -> newest.ringtones.size() == 25);
        assertEquals(firstPage, titles(newest.ringtones.subList(0, 10)));
        CategoriesFragment categories = (CategoriesFragment) main.fragments.get(0);
        // The test also expects slot 3 to reach 25 rows, and the categories to stay at four with
        // their loading view hidden.
        waitFor(() -> list(3).ringtones.size() == 25 && !shown(categories.viewLoading));
        assertEquals(4, categories.categories.size());

        // Pull-to-refresh must replace the 25 rows with page one again, ten rows equal to the
        // first page, and leave currentPage at 2.
        pullToRefresh(newest.swiperefresh);
        waitFor(() -> newest.ringtones.size() == 10);
        assertEquals(firstPage, titles(newest.ringtones));
        assertEquals(2, newest.currentPage);
    }

    /**
     * Casts to the adapter's view holder to reach the row's PlayView.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
     * throw here.
     */
    static PlayView playView(RingtoneFragment fragment, int position) {
        return ((RingtoneAdapter.RingtoneViewHolder) fragment.rcvRingtone.findViewHolderForAdapterPosition(position)).playView;
    }

    static ProgressBar progress(PlayView playView) {
        return playView.findViewById(R.id.progressPlay);
    }

    @Test
    public void aPlayButtonPreviewsItsRowAndAnotherRowTakesPlaybackOver() throws Exception {
        RingtoneFragment newest = list(1);
        // The suppliers look the holder up again on every check, because the later refresh rebinds
        // the rows and a PlayView captured earlier may no longer show row 0 or 1.
        Supplier<PlayView> first = () -> playView(newest, 0);
        Supplier<PlayView> second = () -> playView(newest, 1);

        // The first click must show loading and the stop icon, with play hidden. Once progress
        // moves, its maximum must be the media duration and loading must be gone. When the clip
        // ends, the play icon returns and progress and stop are hidden.
        first.get().performClick();
        assertTrue(shown(first.get().findViewById(R.id.loading)) && shown(first.get().findViewById(R.id.imvStop)) && !shown(first.get().findViewById(R.id.imvPlay)));
        watchFor(() -> shown(first.get().findViewById(R.id.progressPlay)) && progress(first.get()).getProgress() > 0);
        assertEquals(Host.MEDIA_DURATION_MS, progress(first.get()).getMax());
        assertTrue(!shown(first.get().findViewById(R.id.loading)));
        watchFor(() -> shown(first.get().findViewById(R.id.imvPlay)));
        assertTrue(!shown(first.get().findViewById(R.id.progressPlay)) && !shown(first.get().findViewById(R.id.imvStop)));

        // A click while the preview plays must stop it at once: the play icon is back and the
        // progress hidden without any wait.
        first.get().performClick();
        watchFor(() -> progress(first.get()).getProgress() > 0);
        first.get().performClick();
        assertTrue(shown(first.get().findViewById(R.id.imvPlay)) && !shown(first.get().findViewById(R.id.progressPlay)));

        first.get().performClick();
        watchFor(() -> progress(first.get()).getProgress() > 0);
        // A refresh during playback must end it, so isPlaying must turn false. The wait also needs
        // slot 3 at 20 rows with its loading hidden, and row 0 laid out again, before the next
        // click.
        pullToRefresh(newest.swiperefresh);
        watchFor(() -> list(3).ringtones.size() == 20 && !shown(list(3).viewLoading) && !newest.isPlaying
                && newest.rcvRingtone.findViewHolderForAdapterPosition(0) != null);
        first.get().performClick();
        watchFor(() -> progress(first.get()).getProgress() > 0);
        // Starting row 1 while row 0 plays must put row 0 back on its play icon at once. The
        // controller must then hold row 1's source, and MediaSingle.mpSet must contain exactly one
        // player.
        second.get().performClick();
        assertTrue(shown(first.get().findViewById(R.id.imvPlay)) && !shown(first.get().findViewById(R.id.progressPlay)));
        watchFor(() -> progress(second.get()).getProgress() > 0);
        assertEquals(newest.ringtones.get(1).getSource(), newest.mediaController.getUrl());
        assertEquals(1, MediaSingle.mpSet.size());
    }

    @Test
    public void aRowTapOpensTheRingtoneDetailWithItsPosition() {
        RingtoneFragment newest = list(1);
        // Row 2 must open the detail screen with an equal ringtone as JSON and the position extra
        // 2. The default -1 would show that the extra is missing.
        newest.rcvRingtone.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(newest.getActivity()).getNextStartedActivity();
        assertEquals(RingtoneDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest.ringtones.get(2), GsonUtils.String2Object(opened.getStringExtra("key_ringtone"), Ringtone.class));
        assertEquals("Guitar Riff", GsonUtils.String2Object(opened.getStringExtra("key_ringtone"), Ringtone.class).getTitle());
        assertEquals(2, opened.getIntExtra("position", -1));
    }

    @Test
    public void theSeventhRingtoneTapOpensHotApplicationBeforeTheDetail() throws Exception {
        waitFor(() -> GlobalStorage.RSP_AD != null);
        RingtoneFragment trending = list(3);
        // The taps hit rows 1, 2, 0, 1, 2, 0, 1 (tap mod 3), so taps on different rows add to the
        // same count. All started intents are drained after each tap, and only the seventh tap may
        // start AdActivity as well as the detail screen.
        for (int tap = 1; tap <= 7; tap++) {
            trending.rcvRingtone.findViewHolderForAdapterPosition(tap % 3).itemView.performClick();
            List<String> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(trending.getActivity()).getNextStartedActivity()) != null; ) {
                // Each intent goes to the front of the list, reversing the order in which the
                // shadow hands them out; the expected string names AdActivity first.
                started.add(0, intent.getComponent().getShortClassName());
            }
            assertEquals(tap == 7 ? "[.screen.AdActivity, .screen.RingtoneDetailActivity]" : "[.screen.RingtoneDetailActivity]", started.toString());
        }
    }
}
