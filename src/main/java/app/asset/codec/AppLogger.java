package app.asset.codec;

import android.util.Log;

import app.log.Logger2;

/** Static logging front end over {@link Logger2}. */
public final class AppLogger {

    private AppLogger() {
    }

    public static void debug(String tag, String msg) {
        Logger2.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void debugTagged(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugMessage(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugError(String tag, String msg, Throwable t) {
        Logger2.getInstance().println(Log.DEBUG, tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Logger2.getInstance().println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.getInstance().println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        exception(tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Logger2.getInstance().println(Log.ERROR, tag, msg, t);
    }

    public static void log(LogLevel level, String msg) {
        Logger2.getInstance().println(level.priority, AppLogger.class.getSimpleName(), msg, null);
    }
}
