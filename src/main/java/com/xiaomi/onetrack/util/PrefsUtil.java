package com.xiaomi.onetrack.util;

import app.asset.codec.PrefsStore;

/**
 * SDK 的本地存储，放在应用的 PrefsStore 里
 */
public class PrefsUtil {
    private static final String PREFIX = "onetrack_";

    public static String getConfigJson() {
        return PrefsStore.getString(PREFIX, "config_json", "");
    }

    public static void saveConfigJson(String json) {
        PrefsStore.putString2(PREFIX, "config_json", json);
    }

    public static void saveConfigVersion(String version) {
        PrefsStore.putString2(PREFIX, "config_version", version);
    }

    public static long getNextFetchTime() {
        return PrefsStore.getLong(PREFIX, "next_fetch_time", 0L);
    }

    public static void saveNextFetchTime(long time) {
        PrefsStore.putLong2(PREFIX, "next_fetch_time", time);
    }

    public static String getEncryptedConfig() {
        return PrefsStore.getString(PREFIX, "encrypted_config", "");
    }

    public static void putEncryptedConfig(String config) {
        PrefsStore.putString2(PREFIX, "encrypted_config", config);
    }

    public static void putConfigTime(long time) {
        PrefsStore.putLong2(PREFIX, "config_time", time);
    }

    public static void setLastEventTime(long time) {
        PrefsStore.putLong2(PREFIX, "last_event_time", time);
    }

    public static String getDeviceIdentifier() {
        return PrefsStore.getString(PREFIX, "device_identifier", "");
    }

    public static String getAccount() {
        return PrefsStore.getString(PREFIX, "account", "");
    }

    public static String getAccountType() {
        return PrefsStore.getString(PREFIX, "account_type", "");
    }
}
