package com.xiaomi.onetrack;

/**
 * 接入方的配置
 */
public class Configuration {
    private String appId;
    private String adEventAppId;
    private String channel;
    private String pluginId;
    private boolean international;
    private OneTrack.Mode mode;

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isInternational() {
        return international;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }
}
