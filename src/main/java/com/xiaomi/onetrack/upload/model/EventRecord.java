package com.xiaomi.onetrack.upload.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder2;

public class EventRecord {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_STATS = 2;
    private static final String TAG = null;

    private String appId;
    private long timestamp;
    private String deviceId = "";
    private String category = "";
    private String eventData = "";
    private int type;
    private int status = 0;

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEventData() {
        return eventData;
    }

    public int getStatus() {
        return status;
    }

    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(eventData);
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 207), StringDecoder2.decodeString(new byte[]{}, 113) + e.getMessage());
        }
        return false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
