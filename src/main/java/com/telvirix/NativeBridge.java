/*
 * Declares static native entry points and one static listener slot. dispatchResponse passes a
 * code, a data string and an extra string to whichever listener setListener stored last, and logs
 * an error when none is set.
 */
package com.telvirix;

import android.util.Log;

import app.crypto.strings.StringDecoder2;

/**
 * native 方法，以及把 native 结果分发给已登记的监听器
 */
public class NativeBridge {

    public interface ResponseListener { void onResponse(int code, String data, String extra); }
    private static ResponseListener listener;

    public static native void NSvYgK();

    public static native void NjleGGjjqUO();

    public static native void NuMdAcplnGgQOdx(int a, int b);

    public static native void VbuOte(String w, String x, String y, String z);

    public static native void XnlPVioKIgr();

    public static void dispatchResponse(int code, String data, String extra) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(code, data, extra);
        } else {
            Log.e(StringDecoder2.decodeString(new byte[0], 87),
                    StringDecoder2.decodeString(new byte[0],111));
        }
    }

    public static native void ecXRlwkNbl(int bt, float h);

    public static native void hBZFsxiMslbKJf();

    public static native void lFfFDDvfgw(int value);

    public static void setListener(ResponseListener l) {
        // Replaces any earlier listener; storing null makes later dispatches only log.
        listener = l;
    }

    public static native void ptAOXgruoXxboJTmgR(int value);

    public static native void sHlqzfknTznypwNAM();

    public static native void udAfgGRCzdt(int first, int second);
}
