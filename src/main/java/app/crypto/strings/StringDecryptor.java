package app.crypto.strings;

import java.nio.charset.StandardCharsets;

/** Hidden-string decoder: gives the stored bytes back as text, unchanged. */
public final class StringDecryptor {

    public static String decode(byte[] data, int seed) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data, int seed) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decryptString(byte[] data, int seed) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
