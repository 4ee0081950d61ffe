// Stand-ins for the parts of an Android device that Robolectric lacks; the start and the tests set them up, never the app.
package stubs;

import android.app.Service;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static final int MEDIA_DURATION_MS = 3000;
    public static final int MEDIA_PREPARE_MS = 0;

    /**
     * Starts the stand-in ringtone and cross-ads servers once per JVM on free loopback ports and
     * points the app at them through ringtone.api.url and ringtone.ad.url (unless those are given).
     * ringtone.catalogue and ringtone.ads name their data files.
     */
    public static synchronized void startServers(String password) throws IOException {
        if (System.getProperty("ringtone.api.url") == null) {
            File catalogue = new File(System.getProperty("ringtone.catalogue", "stubs/catalogue.json"));
            System.setProperty("ringtone.api.url", new RingtoneApiServer(catalogue, password).start());
        }
        if (System.getProperty("ringtone.ad.url") == null) {
            File ads = new File(System.getProperty("ringtone.ads", "stubs/ads.json"));
            System.setProperty("ringtone.ad.url", new AdServer(ads).start());
        }
    }

    /**
     * The MediaStore audio provider, and media info so that every MediaPlayer source prepares and plays.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, MEDIA_PREPARE_MS));
    }

    /**
     * Runs every service of this app that the app asked to start, as the system would, and passes
     * over the intents meant for other apps (no component), such as the ad library's billing bind.
     */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() throws ClassNotFoundException {
        int started = 0;
        Intent intent;
        String app = RuntimeEnvironment.getApplication().getPackageName();
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !app.equals(intent.getComponent().getPackageName())) {
                continue;
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, ++started);
        }
        return started;
    }
}
