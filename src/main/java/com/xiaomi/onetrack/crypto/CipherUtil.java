/*
 * Provides symmetric encryption and decryption of byte arrays and strings through javax.crypto,
 * with string entry points that carry ciphertext as Base64 or hex text. A static KeyGenerator, set
 * up once when the class loads, supplies new 128-bit keys for generateKey. encrypt and decrypt
 * take a raw key. encryptToBase64 and encryptToHex go through encryptString, while
 * decryptFromBase64 and decryptFromHex go through decryptWithPassword; both paths use the
 * password's platform-default-charset bytes directly as the key. Failures are logged and returned
 * as null rather than thrown, except in sortedDigest, which returns "" and places characters in
 * order before hashing them with DigestUtil.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 数据加密工具
 */
public class CipherUtil {
    private static final String firstConstant = StringDecoder2.decodeString(new byte[]{}, 242);
    private static final String secondConstant = StringDecoder.decodeString(new byte[]{}, 152);
    private static final String thirdConstant = StringDecoder.decodeString(new byte[]{}, 169);
    /**
     * Set only by the static initializer below; if getInstance or init throws, the error is logged
     * and the field stays null.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decodeString(new byte[]{}, 26));
            // Fixes the key size at 128 bits, so each key from generateKey is 16 bytes long.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder2.decodeString(new byte[]{}, 50)), StringDecoder.decodeString(new byte[]{}, 58), e);
        }
    }

    /**
     * 生成加密密钥
     *
     * @return 密钥byte[]
     */
    public static byte[] generateKey() {
        // Each call draws a new random key from the shared generator and returns the key's encoded
        // bytes.
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Builds a new key spec and cipher on every call, so no cipher state is shared between calls.
     * Any failure, such as a wrong key length or corrupt data, is caught. The exception and the
     * lengths of data and key are logged, and the method returns null.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decodeString(new byte[]{}, 231));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 126));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptResult = cipher.doFinal(data);
            return decryptResult;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 244), e);
            Logger2.error(StringDecoder2.decodeString(new byte[]{}, 211), StringDecoder2.decodeString(new byte[]{}, 195) + data.length + StringDecoder.decodeString(new byte[]{}, 232) + key.length);
        }
        return null;
    }

    /**
     * Reads two hex characters per byte, high nibble first. For "3fA0", the pair "3f" gives
     * 3*16+15=63, and the pair "A0" gives 10*16+0=160, stored as (byte)160 = -96. Null or empty
     * input returns null. With an odd length the last character is ignored, because the loop runs
     * length/2 times.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String decryptFromBase64(String data, String password) {
        // Decodes the Base64 text with the same flag value, 10, that encryptToBase64 uses to
        // encode it. The decrypted bytes become a String in the platform default charset.
        byte[] result = decryptWithPassword(Base64.decode(data, 10), password);
        return result != null ? new String(result) : null;
    }

    /**
     * Both the text and the password are encoded in the platform default charset, so the key is
     * exactly the password's bytes. If their length is one the cipher rejects, encrypt logs the
     * error and returns null.
     */
    private static byte[] encryptString(String data, String password) {
        return encrypt(data.getBytes(), password.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decodeString(new byte[]{}, 154));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeString(new byte[]{}, 155));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encryptResult = cipher.doFinal(data);
            return encryptResult;
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decodeString(new byte[]{}, 169)), StringDecoder2.decodeString(new byte[]{}, 53), e);
        }
        return null;
    }

    /**
     * Takes the key as a String. stringToBytes maps a null password to a null key, which makes the
     * SecretKeySpec constructor throw; that exception ends in the logged null result.
     */
    private static byte[] decryptWithPassword(byte[] data, String password) {
        try {
            byte[] bytesKey = stringToBytes(password);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytesKey, StringDecoder.decodeString(new byte[]{}, 126));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeString(new byte[]{}, 31));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptResult = cipher.doFinal(data);
            return decryptResult;
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decodeString(new byte[]{}, 143)), StringDecoder2.decodeString(new byte[]{}, 94), e);
        }
        return null;
    }

    private static byte[] stringToBytes(String data) {
        return data != null ? data.getBytes() : null;
    }

    /**
     * Works like decryptFromBase64 but reads hex. Empty or null hex gives null bytes, so
     * decryption fails inside the try and the method returns null.
     */
    public static String decryptFromHex(String data, String password) {
        byte[] result = decryptWithPassword(hexToBytes(data), password);
        return result != null ? new String(result) : null;
    }

    public static String encryptToBase64(String data, String password) {
        byte[] result = encryptString(data, password);
        return result != null ? Base64.encodeToString(result, 10) : null;
    }

    public static String encryptToHex(String data, String password) {
        byte[] result = encryptString(data, password);
        // Writes lowercase hex, two characters per ciphertext byte. hexToBytes accepts either case
        // when reading it back.
        return result != null ? DigestUtil.toHexString(result, true) : null;
    }

    /**
     * 返回data字符串追加KeyStoreHelper.emptyString后按字符排序、再经摘要得到的16进制串
     *
     * @param data 待摘要字符串
     * @return data中字符排序后的摘要16进制串
     */
    public static String sortedDigest(String data) {
        // Stays empty if anything in the try throws, so callers get "" rather than null on
        // failure.
        String digestedString = "";
        try {
            // String concatenation turns a null data into the text "null", so null input still
            // produces a digest.
            String dataTmp = data + KeyStoreHelper.emptyString;
            char[] chars = dataTmp.toCharArray();
            // 对字符序列进行排序
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char tmp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = tmp;
                    }
                }
            }
            // safeHashHex returns "" for empty text; otherwise it returns a lowercase hex digest
            // of the sorted string's bytes.
            digestedString = DigestUtil.safeHashHex(new String(chars));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 134), "" + StringDecoder.decodeString(new byte[]{}, 116));
        }
        return digestedString;
    }

}
