package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.config.IntervalConfig;

/**
 * 上传开始前取一次上报间隔配置，只做一次
 */
public class RetryStartTask implements Runnable {
    public final RetryHandler handler;

    public RetryStartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getRunningFlag(handler).compareAndSet(false, true)) {
            IntervalConfig.fetchIfNeeded();
        }
    }
}
