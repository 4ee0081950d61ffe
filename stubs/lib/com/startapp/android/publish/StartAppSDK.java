// Plain stand-in for the StartApp ad SDK (not served by any registry; an ad service is not rebuilt).
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "stand-in initialised for app id " + appId);
    }
}
