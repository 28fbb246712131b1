package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xiaomi.onetrack.context.AppContext;

import java.util.Locale;

import app.asset.codec.DeviceInfo;

/**
 * 构建与设备信息：调试包判断、机型、系统、地区、应用版本
 */
public class BuildChecker {

    // 调试包里不上报、不拉取（tag 只用于区分调用方）
    public static boolean check(String tag) {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDisabled(String tag) {
        return check(tag);
    }

    // 厂商 ROM 与国际版的判断依据不在项目里：按非定制、国内版处理
    public static boolean isMiui() {
        return false;
    }

    public static boolean isGlobalBuild() {
        return false;
    }

    public static boolean isInternational() {
        return isGlobalBuild();
    }

    public static boolean hasInternationalOverride() {
        return false;
    }

    public static boolean isInternationalOverride() {
        return false;
    }

    public static String getDeviceId() {
        return DeviceUtil.DeviceID();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        return DeviceInfo.getAndroidId(AppContext.getContext());
    }

    // 埋点 SDK 自身的版本号不在项目里
    public static String getSdkVersion() {
        return "";
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public static long getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
