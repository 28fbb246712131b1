package com.xiaomi.onetrack.context;

import android.content.Context;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.BuildChecker;

import app.sdk.core.modules.ads.AppContextHolder;

/**
 * SDK 的上下文：程序启动时挂上的 Application，以及上报用的应用信息。
 * appKey、渠道、参数 key 与客户端信息由接入方配置给出，项目里没有，为空
 */
public class AppContext {

    public static Context getContext() {
        return AppContextHolder.INSTANCE.application;
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static String getAppKey() {
        return "";
    }

    public static String getChannel() {
        return "";
    }

    public static String getParamKey() {
        return "";
    }

    public static String getClientInfo() {
        return "";
    }

    public static String getRegion() {
        return BuildChecker.getRegion();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(getContext()).toString();
    }
}
