/*
 * Defines two string key constants named for registration completion and token upload state.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

public class QuickstartPreferences {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
