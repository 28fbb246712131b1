// Stand-in for the Xiaomi game SDK's event reporter: the reported codes go to the Android log.
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Log;

public final class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        Log.i("ReporterUtils", "report " + code);
    }
}
