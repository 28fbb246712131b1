package com.xiaomi.onetrack.db;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 一批待上传的事件
 */
public class UploadRecord {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> eventIds;
    public final boolean isLast;

    public UploadRecord(JSONArray events, int count, ArrayList<Long> eventIds, boolean isLast) {
        this.events = events;
        this.count = count;
        this.eventIds = eventIds;
        this.isLast = isLast;
    }
}
