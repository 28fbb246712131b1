/*
 * Lazily creates one Handler on its own HandlerThread and posts runnables to it, so posted work
 * runs one task at a time on that background thread.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class BackgroundHandler {

    private static Handler handler;
    private static String threadName = StringDecoder.decodeString(new byte[] {}, 186);
    private static final String tag = StringDecoder2.decodeString(new byte[] {}, 220);

    private static void initHandler() {
        // The null check is repeated under the class lock so that concurrent first posts cannot
        // start two threads.
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }
}
