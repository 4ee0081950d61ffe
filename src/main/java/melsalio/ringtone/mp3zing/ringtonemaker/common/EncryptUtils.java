/*
 * A lazily created single instance decrypts the server's payloads. Both the SHA-256 key derivation
 * and the AES decryption run inside AESDecrypt, and neither is kept between calls.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the API payloads: Base64 text of AES/ECB/PKCS5Padding ciphertext, keyed with the
 * SHA-256 hash of the password.
 */
public class EncryptUtils {
    private static EncryptUtils instance;

    public static EncryptUtils getInstance() {
        if (instance == null) {
            instance = new EncryptUtils();
        }
        return instance;
    }

    /**
     * A SHA-256 digest is always 32 bytes, so any password yields an AES-256 key. A payload sealed
     * under a different password makes this method throw or return unusable text, and the caller
     * sees the request fail.
     */
    public String AESDecrypt(String cipherText, String password) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }
}
