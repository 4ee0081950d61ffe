/*
 * Holds the last ad-list response in one static field so that screens such as the ad list can read
 * it without refetching.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common.storage;

import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;

public class GlobalStorage {
    public static RSPAD RSP_AD=null;
}
