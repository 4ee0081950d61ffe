/*
 * Looks up a string resource by id through the given Context's Resources.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.content.Context;

public class ResourceUtils {

    public static String getString(int res, Context mContext) {
        return mContext.getResources().getString(res);
    }
}
