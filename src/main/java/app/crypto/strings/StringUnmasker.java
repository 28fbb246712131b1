package app.crypto.strings;

import java.nio.charset.StandardCharsets;

/** Hidden-string decoder: gives the stored bytes back as text, unchanged. */
public final class StringUnmasker {

    public static String decodeString(byte[] data, int seed) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
