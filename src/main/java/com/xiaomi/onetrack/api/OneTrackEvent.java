package com.xiaomi.onetrack.api;

/**
 * 一条埋点事件
 */
public class OneTrackEvent {
    private String eventName;
    private String accountId;
    private String accountType;
    private String appId;
    private String channel;
    private long timestamp;

    public String getEventName() {
        return eventName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
