package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.oaid.helpers.GmsOaidHelper;

import app.asset.codec.DeviceInfo;

/**
 * 设备标识与系统信息
 */
public class DeviceUtil {

    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    // GAID 与 GMS 的 OAID 出自同一服务
    public static String getGaid(Context context) {
        return new GmsOaidHelper().getOaid(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return Build.DEVICE;
    }

    public static String DeviceID() {
        return DeviceInfo.getAndroidId(AppContext.getContext());
    }
}
