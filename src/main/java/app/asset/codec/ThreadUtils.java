/*
 * Posts Runnables to one shared Handler taken from MessageDispatcher. post delegates to post2,
 * while postDelayed and runDelayed both delegate to postDelayed2, so every route reaches the same
 * handler.
 */
package app.asset.codec;

import android.os.Handler;

import app.messaging.MessageDispatcher;

public class ThreadUtils {


    public static void post2(Runnable r) {
        HandlerHolder.getHandler().post(r);
    }

    public static void postDelayed2(final Runnable r, long time) {
        HandlerHolder.getHandler().postDelayed(r, time);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    public static void post(Runnable r) {
        post2(r);
    }

    public static void postDelayed(Runnable r, long time) {
        postDelayed2(r, time);
    }

    public static void runDelayed(Runnable r, long time) {
        postDelayed2(r, time);
    }

    public static class HandlerHolder {
        /**
         * Assigned once in the static block, so it is fetched on first use of HandlerHolder and
         * never replaced.
         */
        public static final Handler handler;

        static {
            handler = MessageDispatcher.getInstance();
        }

        public static Handler getHandler() {
            return handler
                    ;
        }
    }

}
