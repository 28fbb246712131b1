package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * 广告 SDK 日志
 */
public final class MLog {

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
