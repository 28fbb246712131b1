package app.crypto.strings;

/** Hidden-string decoder step: gives the stored bytes back unchanged. */
public final class Base64Decoder {

    public static byte[] decode(byte[] data, int flags) {
        return data;
    }
}
