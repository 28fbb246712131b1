package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/**
 * 服务端版本更新后拉取该 key，拉完允许再次排期
 */
public class MessageTask implements Runnable {
    public final ConfigFetcher.ConfigHandler handler;
    public final String key;

    public MessageTask(ConfigFetcher.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        ConfigFetcher.fetchConfigs(keys);
        ConfigFetcher.getFailedKeys().remove(key);
    }
}
