/*
 * Byte and stream helpers: draining an InputStream into a byte array, hex-encoding bytes, and
 * closing a Closeable while ignoring errors.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import app.crypto.strings.StringDecoder;

public final class b {
    public static byte[] a(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies in 8192-byte chunks until read returns 0 or -1. Any exception returns null, and
        // both streams are closed either way.
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // 强转为 Closeable，避免递归调用 a(InputStream)
            a((Closeable) inputStream);
            a(byteArrayOutputStream);
        }
        // Runs after the finally block has closed the ByteArrayOutputStream; closing that stream
        // has no effect, so its bytes can still be read.
        return byteArrayOutputStream.toByteArray();
    }

    public static String a(byte[] bytes) {
        if (bytes == null) {
            // Null input gives an empty string rather than an exception.
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte value : bytes) {
            // Masking with 255 maps a signed byte into 0..255, so -1 becomes 255 and prints "ff"
            // rather than "ffffffff".
            String toHexString = Integer.toHexString(value & 255);
            // Values below 16 give a single hex digit (10 gives "a"), so the loop prepends a fixed
            // prefix until the text is two characters long.
            while (toHexString.length() < 2) {
                toHexString = StringDecoder.decodeString(new byte[]{61},13)+toHexString;
            }
            stringBuilder.append(toHexString);
        }
        return stringBuilder.toString();
    }

    public static void a(Closeable closeable) {
        // Null is ignored and close errors are swallowed, so the method can be called from finally
        // blocks without further handling.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception exception) {
            }
        }
    }
}
