/*
 * Wraps Base64Codec for strings using the platform default charset; a null decode result becomes
 * an empty string.
 */
package app.asset.codec;

public final class Base64Utils {

    public static String encode(String data) {
        return Base64Codec.encode(data.getBytes());
    }

    public static String decode(String data) {
        byte[] decode = Base64Codec.decode(data);

        return decode != null ? new String(decode) : "";
    }

}
