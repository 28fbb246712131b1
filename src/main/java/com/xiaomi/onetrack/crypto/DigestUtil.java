/*
 * Computes message digests of strings and byte arrays and renders them as hex text. The string
 * methods first encode text with a named charset through getBytesOrNull. They then hash the bytes
 * with a MessageDigest fetched by algorithm name from one of the private getters, and format the
 * hash with toHexString and encodeHex. getDigest turns an unknown algorithm into an unchecked
 * RuntimeException. digestBytesHex follows its own path: it formats the digest through BigInteger
 * and catches every error into an empty result. Each call fetches a new MessageDigest, so no
 * digest state is shared between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DigestUtil {
    private static final String textConstant = StringDecoder.decodeString(new byte[]{}, 168);
    /**
     * Index n holds the hex digit for nibble value n, so encodeHex maps each 4-bit half of a byte
     * by lookup. The next table is the uppercase variant.
     */
    private static final char[] lowerHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns a new instance per call. The checked NoSuchAlgorithmException becomes a
     * RuntimeException that carries only the message, so an unknown name fails at run time instead
     * of at the call site.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] hashStringToBytes(String data) {
        // Null text or an unsupported charset yields null bytes, and these are passed straight to
        // the primary digest.
        return primaryHashBytes(getBytesOrNull(data, StringDecoder2.decodeString(new byte[]{}, 236)));
    }

    public static String hashStringToHex(String s) {
        byte[] bytes = hashStringToBytes(s);
        return toHexString(bytes, true);
    }

    public static String digest(String data, boolean lowerCase) {
        return toHexString(hashStringToBytes(data), lowerCase);
    }

    /**
     * Goes through getDefaultDigest, not the primary digest used by hashStringToHex.
     */
    public static String digestStringHex(String data) {
        return toHexString(rawDigestStringBytes(data), true);
    }

    /**
     * Hashes the charset-encoded text once with the secondary digest and returns lowercase hex.
     */
    public static String doubleHashStringHex(String data) {
        byte[] hash = doubleHashStringBytes(data);
        return toHexString(hash, true);
    }

    public static byte[] doubleHashStringBytes(String data) {
        byte[] bytes = getBytesOrNull(data, StringDecoder2.decodeString(new byte[]{}, 40));
        return secondaryHashBytes(bytes);
    }

    public static byte[] rawDigestStringBytes(String data) {
        MessageDigest digest = getDefaultDigest();
        byte[] bytes = getBytesOrNull(data, StringDecoder.decodeString(new byte[]{}, 54));
        return digest.digest(bytes);
    }

    /**
     * Null or empty text maps to "" without hashing. Other text is hashed from its
     * platform-default-charset bytes, unlike the string methods above, which take a named charset.
     */
    public static String safeHashHex(String data) {
        return TextUtils.isEmpty(data) ? "" : digestBytesHex(data.getBytes());
    }

    public static String hashBytesHex(byte[] data) {
        return toHexString(primaryHashBytes(data), true);
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(StringDecoder.decodeString(new byte[]{}, 3));
    }

    public static String secondaryHashBytesHex(byte[] data) {
        return toHexString(secondaryHashBytes(data), true);
    }

    /**
     * Null input skips hashing and returns "".
     */
    public static String digestBytesHex(byte[] data) {
        String result = "";
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decodeString(new byte[]{}, 245));
                digest.update(data);
                // Signum 1 makes the digest bytes read as a non-negative number, so the formatted
                // output carries no minus sign even when the first byte is 0x80 or higher.
                BigInteger number = new BigInteger(1, digest.digest());
                result = String.format(StringDecoder.decodeString(new byte[]{}, 172), number);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decodeString(new byte[]{}, 197), StringDecoder2.decodeString(new byte[]{}, 208) + e);
                result = "";
            }
        }

        // Lowercasing makes the result lowercase whatever case the format pattern produces.
        return result.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder2.decodeString(new byte[]{}, 216));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder2.decodeString(new byte[]{}, 40));
    }

    public static byte[] secondaryHashBytes(byte[] data) {
        MessageDigest digest = getSecondaryDigest();
        return digest.digest(data);
    }

    public static byte[] primaryHashBytes(byte[] data) {
        MessageDigest md = getPrimaryDigest();
        return md.digest(data);
    }

    /**
     * For example, bytes {0x0F, (byte)0xA3} give "0fa3" when lowerCase is true and "0FA3" when it
     * is false.
     */
    public static String toHexString(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data, lowerCase ? lowerHexDigits : upperHexDigits));
    }

    /**
     * The output is exactly twice the input length. Null data throws NullPointerException at
     * data.length.
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int length = data.length;
        char[] out = new char[length << 1];
        int i = 0;

        for (int j = 0; i < length; ++i) {
            // 240 is 0xF0, so the mask keeps the high nibble, and the unsigned shift by 4 moves it
            // into 0..15. For (byte)0xA3 that gives 10, which maps to 'a'. The next line masks the
            // low nibble with 15, giving 3, which maps to '3'.
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }

    /**
     * Returns null, instead of throwing, for null text and for an unsupported charset name.
     */
    private static byte[] getBytesOrNull(String data, String charsetName) {
        if (data == null) {
            return null;
        } else {
            try {
                return data.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }
}
