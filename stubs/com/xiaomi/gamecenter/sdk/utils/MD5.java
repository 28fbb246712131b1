// Stand-in for the Xiaomi game SDK's MD5 helper: MD5 digests as bytes or lower-case hex.
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(byte[] data) {
        return HmacSHA1Encryption.toHex(md5Bytes(data));
    }

    public static String md5String(byte[] data) {
        return md5Hex(data);
    }
}
