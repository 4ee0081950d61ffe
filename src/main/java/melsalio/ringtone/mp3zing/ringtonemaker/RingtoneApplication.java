package melsalio.ringtone.mp3zing.ringtonemaker;

import android.app.Application;
import android.util.Log;

/**
 * Keeps the running instance and records usage: every tracked screen view and event is written to
 * the log.
 */
public class RingtoneApplication extends Application {
    public static String TAG = RingtoneApplication.class.getName();
    private static RingtoneApplication instance;

    public static RingtoneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen view: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " | " + action + " | " + label);
    }
}
