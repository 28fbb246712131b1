/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a platform KeyStore.
 * Both public methods are static and synchronized, so calls don't interleave while one of them
 * loads the store and may generate the pair. Each one loads the store and then calls
 * ensureKeyPair, which creates the pair only if its alias is absent. Below API 18 nothing is
 * created; API 18–22 uses KeyPairGeneratorSpec, and API 23 and up use a spec built through
 * reflection. Encryption uses the certificate's public key and returns Base64 text, while
 * decryption applies the private key to Base64-decoded input. The class also exposes emptyString,
 * built once from a zero-length byte array and appended in CipherUtil.sortedDigest.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class KeyStoreHelper {
    /**
     * Declared first, so static initialization sets it before the constants below.
     */
    public static final String emptyString = createEmptyString();
    private static final String firstConstant = StringDecoder2.decodeString(new byte[]{}, 99);
    private static final String secondConstant = StringDecoder2.decodeString(new byte[]{}, 237);
    private static final String thirdConstant = StringDecoder2.decodeString(new byte[]{}, 65);
    private static final String fourthConstant = StringDecoder2.decodeString(new byte[]{}, 209);

    /**
     * Returns null when the store holds no certificate for the alias. That happens below API 18,
     * where ensureKeyPair creates nothing, and when generation failed and was only logged. Cipher
     * and KeyStore errors propagate to the caller.
     */
    public static synchronized String encryptWithKeyStore(Context context, String strToEncrypt) throws Exception {
        Cipher input = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 250));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decodeString(new byte[]{}, 77));
        // load(null) initializes the store without an input stream; it must happen before any
        // alias, certificate or key lookup.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certs = keyStore.getCertificate(StringDecoder.decodeString(new byte[]{}, 2));
        if (certs != null) {
            input.init(Cipher.ENCRYPT_MODE, certs.getPublicKey());
            // The text is encoded with a named charset, encrypted, and returned as Base64 with
            // default flags; decryptWithKeyStore reverses these steps.
            return Base64.encodeToString(input.doFinal(strToEncrypt.getBytes(StringDecoder2.decodeString(new byte[]{}, 34))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * A missing key isn't checked here: getKey returns null for an absent alias, and Cipher.init
     * then throws to the caller.
     */
    public static synchronized String decryptWithKeyStore(Context context, String strToDecrypt) throws Exception {
        Cipher output = Cipher.getInstance(StringDecoder2.decodeString(new byte[]{}, 143));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decodeString(new byte[]{}, 202));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        PrivateKey key = (PrivateKey) keyStore.getKey(StringDecoder2.decodeString(new byte[]{}, 118), null);
        output.init(Cipher.DECRYPT_MODE, key);

        byte[] result = output.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT));
        return new String(result, StringDecoder2.decodeString(new byte[]{}, 101));
    }

    /**
     * If the charset name is unsupported, the exception message is logged and the initial ""
     * literal is returned.
     */
    private static String createEmptyString() {
        byte data[] = new byte[0];
        String result = "";
        try {
            result = new String(data, StringDecoder.decodeString(new byte[]{}, 236));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 232), e.getMessage());
        }
        return result;
    }

    /**
     * Generates a pair only when the alias is absent, so repeated calls reuse the existing pair.
     * Any Throwable, including reflection and linkage errors, is logged and swallowed. Callers
     * then see the problem later as a missing certificate or key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(StringDecoder.decodeString(new byte[]{}, 10))) {
                // Below API 18 nothing is generated, so the store stays without a pair for this
                // alias.
                if (Build.VERSION.SDK_INT < 18) {
                    return;
                } else if (Build.VERSION.SDK_INT < 23) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 24), StringDecoder2.decodeString(new byte[]{}, 160), t);
        }

    }

    /**
     * The certificate validity runs from now to one year ahead. The subject, serial number and
     * both dates are set because the spec builder requires them to create the pair's certificate.
     * The pair returned by generateKeyPair is not kept; encryption and decryption read the keys
     * back from the KeyStore by alias.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.decodeString(new byte[]{}, 159))
                .setSubject(new X500Principal(StringDecoder.decodeString(new byte[]{}, 215)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(StringDecoder2.decodeString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 235));
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }

    // Builds the key pair spec through reflection and generates the key pair with it
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Loads the builder class and its (String, int) constructor. Two int values read from
        // static fields of a second class are OR-ed together into the constructor's int argument.
        Class<?> builderClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 153));
        if (builderClass != null) {
            Constructor<?> ctor = builderClass.getConstructor(String.class, int.class);

            Class<?> constantsClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 237));
            // getInt(null) reads a static field, so no instance of the class is needed.
            int firstFlag = constantsClass.getDeclaredField(StringDecoder.decodeString(new byte[]{}, 173)).getInt(null);
            int secondFlag = constantsClass.getDeclaredField(StringDecoder.decodeString(new byte[]{}, 138)).getInt(null);

            Object builderObj = ctor.newInstance(StringDecoder2.decodeString(new byte[]{}, 181), secondFlag | firstFlag);
            // Each of the two setters receives a single String[] wrapped in an Object[]. That way
            // invoke passes the array as one argument rather than spreading its elements as
            // separate arguments.
            builderClass.getMethod(StringDecoder.decodeString(new byte[]{}, 250), String[].class)
                    .invoke(builderObj,
                            new Object[]{
                                    new String[]{
                                            (String) constantsClass.getDeclaredField(StringDecoder2.decodeString(new byte[]{}, 136)).get(null),
                                            (String) constantsClass.getDeclaredField(StringDecoder2.decodeString(new byte[]{}, 128)).get(null)}});
            builderClass.getMethod(StringDecoder.decodeString(new byte[]{}, 251), String[].class)
                    .invoke(builderObj,
                            new Object[]{
                                    new String[]{
                                            (String) constantsClass.getDeclaredField(StringDecoder.decodeString(new byte[]{}, 16)).get(null)}});
            // A no-argument builder method produces the spec object, which is later passed as an
            // AlgorithmParameterSpec.
            Object spec = builderClass.getMethod(StringDecoder.decodeString(new byte[]{}, 24)).invoke(builderObj);

            Class<?> generatorClass = Class.forName(StringDecoder2.decodeString(new byte[]{}, 122));
            if (generatorClass != null) {
                // A static two-String factory is invoked with a null target. Its result is cast to
                // KeyPairGenerator, so the factory must return one or the cast throws.
                KeyPairGenerator kpGenerator = (KeyPairGenerator) generatorClass
                        .getMethod(StringDecoder2.decodeString(new byte[]{}, 44), String.class, String.class)
                        .invoke(null, StringDecoder.decodeString(new byte[]{}, 63), StringDecoder2.decodeString(new byte[]{}, 252));

                // The method is found by its AlgorithmParameterSpec parameter type and receives
                // the built spec before generateKeyPair runs.
                generatorClass
                        .getMethod(StringDecoder2.decodeString(new byte[]{}, 95), AlgorithmParameterSpec.class)
                        .invoke(kpGenerator, spec);
                // As in the API 18 path, the returned pair is discarded; later calls read the keys
                // from the KeyStore by alias.
                kpGenerator.generateKeyPair();
            }
        }

    }

}
