/*
 * Runnable that hands a batch of entries to its ConfigManager for persisting, so the write runs on
 * whatever thread executes it. When debug logging is on, it logs the batch first.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 批量插入
 */
public class BatchInsertTask implements Runnable {
    public final ConfigManager owner;
    public final ArrayList items;

    public BatchInsertTask(ConfigManager manager, ArrayList entries) {
        this.owner = manager;
        this.items = entries;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 6) + this.items);
        }

        // The list stored by the constructor is passed along as is, without a copy.
        ConfigManager.persistEntries(this.owner, this.items);
    }

}
