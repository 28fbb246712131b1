/*
 * Declares native entry points and one static listener slot through which responses are dispatched
 * back into Java code. Until setResponseListener is called, dispatchResponse only logs an error.
 * The STATUS_ constants name the integer codes 0 through 4.
 */
package com.brareto;

import android.util.Log;

import app.crypto.strings.StringDecoder;

public class NativeBridge {
    public static native void MmuvxiiNIt();

    public static native void NPMyXfFHX(int senderAddr);

    public static native void evHqdznEZMwvKKjtjm(int data, int size);

    public static native void ietOGtZITTPqxDvQ(int code, String android, String id, float v, int i);

    public static native void EYbJgFiGupAxGrHAgT(String a, String b);

    /**
     * Only one listener is held. A later setResponseListener call replaces the earlier one, and
     * passing null brings back the error-logging path.
     */
    private static ResponseListener responseListener;

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    /**
     * Receives a uri, an action code and an address. With no listener registered, the call is
     * dropped after the log line and nothing is queued for later.
     */
    public static void dispatchResponse(String uri, int action, int clientAddr) {
        if (responseListener != null) {
            responseListener.onResponse(uri, action, clientAddr);
        } else {
            Log.e(StringDecoder.decodeString(new byte[]{}, 215), StringDecoder.decodeString(new byte[]{}, 240));
        }
    }


    public interface ResponseListener {
        void onResponse(String uri, int action, int clientAddr);
    }



    public static final int STATUS_OK       = 0;
    public static final int STATUS_PENDING  = 1;
    public static final int STATUS_FAILED   = 2;
    public static final int STATUS_DENIED   = 3;
    public static final int STATUS_TIMEOUT  = 4;

}
