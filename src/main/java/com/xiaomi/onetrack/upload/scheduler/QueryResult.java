package com.xiaomi.onetrack.upload.scheduler;

import com.xiaomi.onetrack.upload.model.EventRecord;

import java.util.List;

/**
 * 一次查询出的待发送事件
 */
public class QueryResult {
    public final int count;
    public final List<EventRecord> events;
    public final boolean finished;

    public QueryResult(int count, List<EventRecord> events, boolean finished) {
        this.count = count;
        this.events = events;
        this.finished = finished;
    }
}
