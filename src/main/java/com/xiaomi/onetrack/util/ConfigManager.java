package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * SDK 的服务地址。地址是隐藏串，项目里没有，所以为空；服务端下发的配置留在这里
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile JSONObject config = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return "";
    }

    public String getUploadUrl() {
        return "";
    }

    public String getBaseUrl() {
        return "";
    }

    public String getServerUrl() {
        return "";
    }

    public void applyConfig(JSONObject config) {
        this.config = config;
    }
}
