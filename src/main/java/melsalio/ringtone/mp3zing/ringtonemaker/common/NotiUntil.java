/*
 * Shows a Snackbar anchored at the given view, long when isLong is true and short otherwise.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.support.design.widget.Snackbar;
import android.view.View;

public class NotiUntil {

    public static void showSnack(View v, String message, boolean isLong) {
        Snackbar snackbar = Snackbar.make(v, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        snackbar.show();
    }


}
