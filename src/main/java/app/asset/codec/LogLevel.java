package app.asset.codec;

import android.util.Log;

/** Log levels for {@link AppLogger#log}. */
public enum LogLevel {
    DEBUG(Log.DEBUG), INFO(Log.INFO), ERROR(Log.ERROR);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
