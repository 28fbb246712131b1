package com.xiaomi.onetrack.api;

/**
 * 回放本地日志时逐条回调
 */
public interface EventCallback {
    void onRecord(String eventId, String params);
}
