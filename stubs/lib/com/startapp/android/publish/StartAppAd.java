// Plain stand-in for the StartApp ad SDK (not served by any registry; an ad service is not rebuilt).
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad that shows nothing: it only logs that it was asked to show.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public boolean showAd() {
        Log.i("StartAppAd", "stand-in full-screen ad requested");
        return false;
    }
}
