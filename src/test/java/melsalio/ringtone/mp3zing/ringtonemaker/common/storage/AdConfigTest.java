/*
 * Checks that the start screen fetches the ad config from the stub server into GlobalStorage and
 * saves it. A later start, in what acts as a fresh process, should begin with that saved copy
 * before any answer arrives.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common.storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.MainActivity;

import static org.junit.Assert.assertEquals;

public class AdConfigTest extends AppTest {

    @Test
    public void theStartFetchesTheAdConfigAndARestartBeginsWithTheSavedOne() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fetch runs on an io thread, so the test waits for it to arrive.
        waitFor(() -> GlobalStorage.RSP_AD != null);
        RSPAD fetched = GlobalStorage.RSP_AD;
        assertEquals("admob", fetched.getAdids().getAdtype());
        assertEquals("Jigsaw Puzzles", fetched.getData().get(0).getNameEn());

        // a new process: nothing in memory, the preferences read again from their file
        waitFor(() -> LocalStorage.getRSPAd(RuntimeEnvironment.getApplication()) != null);
        // Dropping the cached preferences object forces LocalStorage to read the file again, as a
        // new process would.
        LocalStorage.sharedPreferences = null;
        GlobalStorage.RSP_AD = null;
        // Only create runs, and the assertion follows at once, so the value checked is the one
        // loaded from storage. The configs are compared as JSON because RSPAD has no equals.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(GsonUtils.Object2String(fetched), GsonUtils.Object2String(GlobalStorage.RSP_AD));
    }
}
