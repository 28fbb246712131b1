package com.xiaomi.onetrack.util;

/**
 * 事件采样率（0-100）
 */
public class EventSampler {
    private final int samplingRate;

    public EventSampler(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public int getSamplingRate() {
        return samplingRate;
    }
}
