/*
 * Encrypts and decrypts byte data with a cipher whose key and IV are both the 16 bytes that
 * toKeyBytes derives from a text key. The Base64 methods wrap the byte methods: encryptBase64
 * encodes the ciphertext, and decryptBase64 decodes its input before decrypting. Each of them
 * turns a null result into an empty string. Plaintext and key text are encoded with the shared
 * static charset. The byte methods catch any failure, print its stack trace and return null.
 */
package app.asset.codec;

import android.text.TextUtils;
import android.util.Base64;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static Charset charset = forName(StringDecoder2.decodeString(new byte[]{}, 167));

    // 字符集名为空（隐藏字符串）时没有字符集，类照常加载
    private static Charset forName(String name) {
        return name.isEmpty() ? null : Charset.forName(name);
    }

    static {
        StringDecoder.decodeString(new byte[]{}, 136);
        StringDecoder.decodeString(new byte[]{}, 175);
    }

    public static String encryptBase64(String str, String str2) {
        byte[] encrypt = encrypt(str, str2);
        // Flag 2 is Base64.NO_WRAP, so the output has no line breaks, and a null from encrypt
        // yields "".
        return encrypt != null ? new String(Base64.encode(encrypt, 2)) : "";
    }

    public static byte[] encrypt(String str, String str2) {
        try {
            byte[] keyBytes = toKeyBytes(str2);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder.decodeString(new byte[]{}, 122));
            Cipher instance = Cipher.getInstance(StringDecoder2.decodeString(new byte[]{}, 42));
            // Mode 1 is ENCRYPT_MODE. Because the IV equals the key bytes, the same key text and
            // plaintext give the same ciphertext, and decrypt rebuilds that IV the same way to
            // reverse it.
            instance.init(1, secretKeySpec, new IvParameterSpec(keyBytes));
            return instance.doFinal(str.getBytes(charset));
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static String decryptBase64(String str, String str2) {
        // Empty or null input, a Base64 decode error, or a null decrypt result all end in "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] decode = Base64.decode(str.getBytes(), 2);
            if (decode != null) {
                decode = decrypt(decode, str2);
                if (decode != null) {
                    return new String(decode);
                }
            }
        } catch (Exception unused) {
        }
        return "";
    }

    public static byte[] decrypt(byte[] bArr, String str) {
        try {
            byte[] keyBytes = toKeyBytes(str);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder2.decodeString(new byte[]{}, 106));
            Cipher instance = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 35));
            // Mode 2 is DECRYPT_MODE. A wrong key or damaged data makes doFinal throw, which is
            // turned into null.
            instance.init(2, secretKeySpec, new IvParameterSpec(keyBytes));
            return instance.doFinal(bArr);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    // Key is the first 16 bytes of the string, padded with '0'
    public static byte[] toKeyBytes(String str) {
        byte[] bytes = str.getBytes(charset);
        byte[] bArr = new byte[16];
        // For key text "abc" the result is 'a', 'b', 'c' followed by thirteen bytes of 48. Text
        // longer than 16 bytes is cut off after byte 16.
        for (int i = 0; i < 16; i++) {
            if (bytes.length > i) {
                bArr[i] = bytes[i];
            } else {
                bArr[i] = (byte) 48;
            }
        }
        return bArr;
    }
}
