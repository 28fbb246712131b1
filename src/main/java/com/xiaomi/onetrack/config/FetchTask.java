package com.xiaomi.onetrack.config;

/**
 * 后台拉取一个 key 的配置
 */
public class FetchTask implements Runnable {
    public final String key;

    public FetchTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ConfigFetcher.fetchConfig(key);
    }
}
