// Stand-in for the Xiaomi game SDK's logger: to the Android log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public final class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
