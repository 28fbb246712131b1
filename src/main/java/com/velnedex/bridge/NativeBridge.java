/*
 * Declares static JNI entry points and holds a single static callback through which responses come
 * back to Java. dispatchResponse forwards each (mode, cmd, message) to the callback set by
 * setCallback, or logs an error when none is set.
 */
package com.velnedex.bridge;

import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeBridge {
    /**
     * The last setCallback wins, and null clears it.
     */
    private static ResponseCallback callback;

    public interface ResponseCallback {
        void onResponse(int mode, String cmd, String message);
    }

    /**
     * These calls throw UnsatisfiedLinkError unless a library implementing them is loaded.
     */
    public static native void DzAhFS(int i, int j);
    public static native void GOjPUEGkIAyqpHp(String str1, String str2, String str3);
    public static native void MvgVLpNJwqlPiXIHDE(String str);
    public static native void OERBtlywSJHpg(String value);
    public static native void UNvwZGC(String str1, String str2, String str3);
    public static native void VQWFkO(String source);
    public static native void YlOkTM(int bool);
    public static native void qHwqFbkrTtobdxQw(int mode, int code);

    public static void setCallback(ResponseCallback callback2) {
        callback = callback2;
    }

    public static void dispatchResponse(int mode, String cmd, String message) {
        // Read once into a local, so a concurrent setCallback(null) between the check and the call
        // cannot cause a NullPointerException.
        ResponseCallback current = callback;
        if (current != null) {
            current.onResponse(mode, cmd, message);
        } else {
            Log.e(StringDecoder.decodeString(new byte[]{}, 209),
                    StringDecoder2.decodeString(new byte[]{}, 44));
        }
    }
}
