package melsalio.ringtone.mp3zing.ringtonemaker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.network.NetworkManager;
import stubs.Host;
import stubs.RingtoneApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs the app against the stand-in servers, with the host's missing parts in place.
 * The app keeps state in statics, which outlive a test: they are reset after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpHost() throws Exception {
        Host.startServers(Contanst.PASSWORD);
        Host.install();
        // ButterKnife's click debouncing waits for a main-looper task that a finished test never ran
        Field debouncing = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncing.setAccessible(true);
        debouncing.setBoolean(null, true);
    }

    @After
    public void resetStatics() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        GlobalStorage.RSP_AD = null;
        Contanst.DIALOG_COUNT = 0;
        Contanst.FULL_ADD_COUNT = 0;
        Contanst.FULL_ADD_COUNT1 = 0;
        Contanst.FULL_SET_RINGTONE = 0;
    }

    /**
     * Lets the app's own threads and the main looper run until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * As waitFor, but runs the main looper one task at a time, so that a state that lasts only
     * between two ticks of the app's timers (a preview's progress) is seen.
     */
    public static void watchFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(2);
            if (main.getNextScheduledTaskTime().toMillis() != 0) {
                main.runOneTask();
            } else {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * What a pull on the list does: the layout calls its refresh listener.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    public static List<String> titles(List<Ringtone> ringtones) {
        List<String> titles = new ArrayList<>();
        for (Ringtone ringtone : ringtones) {
            titles.add(ringtone.getTitle());
        }
        return titles;
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * The phone loses its network: no active connection.
     */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps while the app's server answers with payloads sealed under another key, as a
     * broken server would: every request of the app then fails.
     */
    public static void withUnreadableServer(Steps steps) throws Exception {
        String api = System.getProperty("ringtone.api.url");
        RingtoneApiServer otherKey = new RingtoneApiServer(new File("stubs/catalogue.json"), "another password");
        Field instance = NetworkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        try {
            System.setProperty("ringtone.api.url", otherKey.start());
            instance.set(null, null);
            steps.run();
        } finally {
            otherKey.stop();
            System.setProperty("ringtone.api.url", api);
            instance.set(null, null);
        }
    }

    public static CharSequence latestDialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText();
    }

    /**
     * The text of the snackbar the activity shows, or null while it shows none.
     */
    public static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
