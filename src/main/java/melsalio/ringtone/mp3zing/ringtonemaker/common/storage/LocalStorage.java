/*
 * Persists a few app values in a private SharedPreferences file: a GCM id, a signature string and
 * the ad-list response. The ad-list response is stored as a JSON string made by GsonUtils and
 * parsed back on read. Every accessor goes through one cached SharedPreferences instance, so
 * callers only pass a Context. Writes use apply, so they are queued to disk asynchronously rather
 * than finishing before the method returns.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;

public class LocalStorage {
    /**
     * Created lazily by the first call to getSharedPreferences and reused after that, whatever
     * Context later calls pass in.
     */
    static SharedPreferences sharedPreferences;
    private static String SHARE_NAME = "ringtonelocal";
    private static String KEY_GCM_ID = "gcm_id";
    private static String KEY_RSP_AD = "rsp_ad";
    private static String KEY_SIGN = "key_sign";

    /**
     * Only the Context from the first call is used to open the file; later contexts are ignored
     * because the cached instance is returned.
     */
    static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static void saveGCMId(Context context, String id) {
        getSharedPreferences(context).edit().putString(KEY_GCM_ID, id).apply();
    }

    public static String getGCMId(Context context) {
        return getSharedPreferences(context).getString(KEY_GCM_ID, null);
    }
    public static void saveAd(Context context, RSPAD rspad) {
        String json=  GsonUtils.Object2String(rspad);
        getSharedPreferences(context).edit().putString(KEY_RSP_AD, json).apply();
    }

    public static RSPAD getRSPAd(Context context) {
        // Reads the JSON saved by saveAd and hands it to GsonUtils to rebuild an RSPAD; when
        // nothing was saved, the string passed on is null.
        return GsonUtils.String2Object(getSharedPreferences(context).getString(KEY_RSP_AD, null),RSPAD.class);
    }
    public static void saveSign(Context mContext, String sign) {
        getSharedPreferences(mContext).edit().putString(KEY_SIGN, sign).apply();
    }
    public static String getSign(Context mContext) {
        return getSharedPreferences(mContext).getString(KEY_SIGN,null);
    }
}
