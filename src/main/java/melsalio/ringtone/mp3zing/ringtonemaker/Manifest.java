/*
 * Exposes the app's package-prefixed C2D_MESSAGE permission name as a single compile-time string
 * constant.
 */
package melsalio.ringtone.mp3zing.ringtonemaker;

public final class Manifest { 
    public static final class permission { 
        public static final java.lang.String C2D_MESSAGE="melsalio.ringtone.mp3zing.ringtonemaker.permission.C2D_MESSAGE";
    }
}
