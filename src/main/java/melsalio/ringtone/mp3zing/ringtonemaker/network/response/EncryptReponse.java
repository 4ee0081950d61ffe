package melsalio.ringtone.mp3zing.ringtonemaker.network.response;

/**
 * data holds the encrypted JSON payload as text.
 */
public class EncryptReponse {
    String data;

    public String getData() {
        return data;
    }
}
