package com.xiaomi.onetrack.util;

import android.os.Looper;

/**
 * 取设备标识要绑定服务、等待应答，不能在主线程做
 */
public class EnvironmentChecker {

    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
