package com.xiaomi.onetrack.db;

/**
 * 后台写一条本地日志
 */
public class LogRecordTask implements Runnable {
    public final String eventId;
    public final String params;

    public LogRecordTask(String eventId, String params) {
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void run() {
        LocalLogStore.writeLog(eventId, params);
    }
}
