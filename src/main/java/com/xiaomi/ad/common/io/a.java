/*
 * Small file helpers that turn I/O failures into null or false results instead of exceptions.
 * Every stream they open is closed through b.a(Closeable) in a finally block.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.crypto.strings.StringDecoder;

public final class a {
    public static final String a = StringDecoder.decodeString(new byte[0],177);

    public static boolean a(String str) {
        // A null or empty path is reported as not existing, without creating a File.
        return !TextUtils.isEmpty(str) ? new File(str).exists() : false;
    }

    public static boolean a(String str, File file) {
        // Appends a fixed suffix, encodes with the platform default charset and hands the bytes to
        // the byte writer; a null string writes nothing and returns false.
        return str == null ? false : a((str + StringDecoder.decodeString(new byte[0],248)).getBytes(), file);
    }

    public static String a(File file) {
        String str = null;
        if (file == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read, then decoded with the
            // default charset.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            str = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 强转为 Closeable，避免调用到 b.a(InputStream)
            b.a((Closeable) fileInputStream);
        }
        // Null when the read threw an IOException.
        return str;
    }

    public static boolean a(byte[] data, File file) {
        if (data == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(a, StringDecoder.decodeString(new byte[0],140), e);
            // FileOutputStream has already created or truncated the file, so a failed write
            // deletes it instead of leaving partial content.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            b.a(fileOutputStream);
        }
    }
}
