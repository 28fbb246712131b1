/*
 * Runs posted work on one lazily started background thread. The first call to ensureStarted
 * creates a HandlerThread and a Handler on its looper, using a check, a class lock and a second
 * check so concurrent callers create only one. post logs the calling thread id, starts the thread
 * if needed and queues the runnable.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class BackgroundHandler {
    private static final String TAG= StringDecoder2.decode(new byte[]{}, 50);
    private static String threadName = StringDecoder.decode(new byte[]{}, 64);
    private static Handler handler;
    public static void ensureStarted() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 47) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 110) + Thread.currentThread().getId());
        ensureStarted();
        handler.post(runnable);
    }
}
