/*
 * Drives the category screen against the stub server. The tests cover the list order and how the
 * order popup reloads it, replaying a finished preview, offline behaviour, and a payload that
 * fails to decrypt. They also check which banner the ad config chooses. Each test opens the screen
 * with the category as JSON in the intent.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.content.Intent;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.RingtoneAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryDetailActivityTest extends AppTest {

    /**
     * setup takes the activity through create, start and resume, so the first page load has
     * already started when the activity is returned.
     */
    static CategoryDetailActivity open(String categoryJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class);
        intent.putExtra("key_category", categoryJson);
        return Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCategoryNewestFirstAndTheOrderPopupReloadsFromPageOne() throws Exception {
        CategoryDetailActivity activity = open("{\"id\":1,\"title\":\"Funny\"}");
        // The stub catalogue holds six ringtones in Funny, and they arrive off the main thread.
        waitFor(() -> activity.ringtones.size() == 6);
        assertEquals("Funny", activity.getTitle());
        assertEquals("[Laughing Duck, Rooster Call, Cuckoo Clock, Giggle Loop, Silly Horn, Cat Meow]", titles(activity.ringtones).toString());

        // Acting on the popup's menu item picks an order without the popup having to show.
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuDownload, 0);
        // The size stays at 6 across the reload, so the wait also checks the new first title, to
        // be sure the list was replaced.
        waitFor(() -> activity.ringtones.size() == 6 && activity.ringtones.get(0).getTitle().equals("Giggle Loop"));
        assertEquals("[Giggle Loop, Laughing Duck, Rooster Call, Silly Horn, Cuckoo Clock, Cat Meow]", titles(activity.ringtones).toString());
        assertEquals("Downloads", activity.tvType.getText());

        // Up finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPreviewThatPlayedToItsEndPlaysAgainOnOneTap() throws Exception {
        CategoryDetailActivity activity = open("{\"id\":1,\"title\":\"Funny\"}");
        waitFor(() -> activity.ringtones.size() == 6 && activity.rcvRingtone.findViewHolderForAdapterPosition(0) != null);
        PlayView playView = ((RingtoneAdapter.RingtoneViewHolder) activity.rcvRingtone.findViewHolderForAdapterPosition(0)).playView;
        ProgressBar progress = playView.findViewById(R.id.progressPlay);
        playView.performClick();
        // watchFor steps the looper one task at a time, because a progress above zero may last
        // only between two timer ticks.
        watchFor(() -> progress.getProgress() > 0);
        // The play icon showing again means the preview ran to its end.
        watchFor(() -> shown(playView.findViewById(R.id.imvPlay)));
        playView.performClick();
        // A single further tap must start playback again: progress moves and the bar is visible.
        watchFor(() -> progress.getProgress() > 0 && shown(progress));
    }

    @Test
    public void offlineTheOrderPopupShowsADialogAndKeepsTheList() throws Exception {
        CategoryDetailActivity activity = open("{\"id\":1,\"title\":\"Funny\"}");
        waitFor(() -> activity.ringtones.size() == 6);
        // Once the phone is offline, choosing an order shows the dialog at once, with no request.
        goOffline();
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menuTrending, 0);
        assertEquals("Unable to get data", latestDialogTitle());
        // The order label stays at Newest, which shows the failed choice was not applied.
        assertEquals("Newest", activity.tvType.getText());
    }

    @Test
    public void aPayloadThatDoesNotDecryptLeavesTheListEmptyAndSaysSo() throws Exception {
        // Every request made inside the block fails to decrypt.
        withUnreadableServer(() -> {
            CategoryDetailActivity activity = open("{\"id\":1,\"title\":\"Funny\"}");
            // A hidden loading view marks the end of the failed load.
            waitFor(() -> !shown(activity.viewLoading));
            assertEquals("Unable to get data", snackbarText(activity));
            assertTrue(activity.ringtones.isEmpty());
            // A failed load leaves the user on the screen.
            assertTrue(!activity.isFinishing());
        });
    }

    @Test
    public void theConfigChoosesAnAdMobOrAStartAppBanner() {
        GlobalStorage.RSP_AD = GsonUtils.String2Object("{\"adids\":{\"adtype\":\"admob\",\"admobBannerid\":\"ca-app-pub-3940256099942544/6300978111\",\"admobFullid\":\"ca-app-pub-3940256099942544/1033173712\"}}", RSPAD.class);
        // With adtype admob, the first child of the ad container is an AdView.
        assertTrue(open("{\"id\":1,\"title\":\"Funny\"}").lyAd.getChildAt(0) instanceof AdView);
        GlobalStorage.RSP_AD = GsonUtils.String2Object("{\"adids\":{\"adtype\":\"startapp\",\"startappAppid\":\"200\"}}", RSPAD.class);
        // With adtype startapp, the first child of the ad container is a Banner.
        assertTrue(open("{\"id\":1,\"title\":\"Funny\"}").lyAd.getChildAt(0) instanceof Banner);
    }
}
