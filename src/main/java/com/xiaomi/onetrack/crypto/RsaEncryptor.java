/*
 * Encrypts small byte arrays with an RSA public key. encryptWithDefaultKey uses a built-in Base64
 * X.509 key parsed by loadPublicKey and a cipher from a named provider; encryptWithKey takes raw
 * X.509 key bytes and the default provider. Both catch every exception, log it and return null, so
 * callers get null instead of an exception despite the throws clause.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.Base64Codec;

public class RsaEncryptor {

    public static final String EMPTY_VALUE = null;
    private static final String KEY_TAG = null;
    private static final String SALT_TAG = null;
    private static final String CIPHER_TAG = null;
    private static final String LOG_TAG = null;

    public static byte[] encryptWithDefaultKey(byte[] input) throws Exception {
        byte[] text = null;
        try {

            // The key arrives as Base64 text and is turned into DER bytes inside loadPublicKey.
            java.security.interfaces.RSAPublicKey publicKey = loadPublicKey(StringDecoder2.decodeString(new byte[] { }, 213));
            // The two-argument form picks both transformation and provider; an unknown provider
            // throws, which the catch below turns into a null result.
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeString(new byte[] {  }, 245), StringDecoder.decodeString(new byte[] { }, 103));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            text = cipher.doFinal(input);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder2.decodeString(new byte[]{  }, 207)), StringDecoder2.decodeString(new byte[] {  }, 6), e);
        }
        return text;
    }

    /**
     * Expects DER-encoded X.509 key bytes; parse errors propagate to encryptWithKey, which catches
     * them.
     */
    private static java.security.interfaces.RSAPublicKey parsePublicKey(byte[] key) throws Exception{

        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(new byte[] {  }, 204));
        return (java.security.interfaces.RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(key));
    }
    public static byte[] encryptWithKey(byte[] key,byte[] data){
        byte[] text = null;
        try {
            java.security.interfaces.RSAPublicKey publicKey = parsePublicKey(key);
            // Only the transformation is named here, so the platform picks the provider.
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeString(new byte[]{  }, 217));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            text = cipher.doFinal(data);
        }catch (Exception e){
            Logger2.error(StringDecoder2.decodeString(new byte[] { }, 145), StringDecoder2.decodeString(new byte[] {  }, 57), e);
        }
        return text;
    }
    private static java.security.interfaces.RSAPublicKey loadPublicKey(String publicKey) throws Exception {
        byte[] buffer;
        KeyFactory keyFactory;
        // On API 28 and above the factory is requested without a provider; older versions name one
        // explicitly.
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decodeString(new byte[] {  }, 224));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(new byte[] {  }, 22), StringDecoder2.decodeString(new byte[] {  }, 204));
        }
        // Base64 text decoded to the DER bytes that X509EncodedKeySpec needs.
        buffer = Base64Codec.decode(publicKey);
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
    }
}
