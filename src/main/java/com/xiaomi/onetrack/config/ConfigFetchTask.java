package com.xiaomi.onetrack.config;

/**
 * 后台拉取上报间隔配置
 */
public class ConfigFetchTask implements Runnable {

    @Override
    public void run() {
        IntervalConfig.fetchIfNeeded();
    }
}
