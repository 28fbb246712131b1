/*
 * Follows the same lazy single-thread pattern as BackgroundHandler, without logging. post starts
 * the named HandlerThread on first use and queues the runnable on its Handler, so posted tasks run
 * one at a time in posting order.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.strings.StringDecoder;

public class HandlerHolder {
    private static String threadName = StringDecoder.decode(new byte[]{}, 165);
    private static Handler  handler;

    private static final String TAG= StringDecoder.decode(new byte[]{}, 178);
    private static void ensureStarted() {
        if (handler == null) {
            synchronized (HandlerHolder.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }

            }

        }
    }
    public static void post(Runnable runnable) {
        ensureStarted();
       handler.post(runnable);
    }
}
