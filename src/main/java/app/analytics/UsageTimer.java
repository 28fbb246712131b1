/*
 * Tracks foreground time in whole seconds using the elapsed-realtime clock. onResume sets the
 * reference tick. Each accumulate call adds the seconds since that tick to the in-memory totals,
 * persists them to MMKV and moves the tick forward. The today and window totals grow only while
 * isToday and isWithinDay hold.
 */
package app.analytics;

import com.deviceinfo.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.asset.codec.MmkvStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 时长统计：总时长、今日时长、当前时段时长
 */
public class UsageTimer {
    public long totalSeconds;
    public long todaySeconds;
    public long windowSeconds;
    /**
     * Zero until onResume runs; accumulate does nothing while it is zero.
     */
    public long lastTickMillis;
    public long savedTotalSeconds;

    public void onResume() {
        lastTickMillis = DeviceInfo.getElapsedRealtime();
    }

    public void onStop() {
    }

    public boolean isWithinDay() {
        long spend = System.currentTimeMillis() - MmkvStore.getLong(StringDecoder.decodeString(new byte[]{},0b1011111), 0);
        // True when the stored time lies in the past and at most 86,400,000 ms (24 hours) ago; a
        // missing value of 0 gives a span far larger, so false.
        return spend > 0 && spend <= 86400000;
    }

    public boolean isToday() {
        // Compares the stored day string with today's formatted date; a missing value is the
        // default "" and does not match.
        String s = MmkvStore.getString(StringDecoder.decodeString(new byte[]{},228), "");
        return s.equals(getTodayKey());
    }

    public final String getTodayKey() {
        return new SimpleDateFormat(StringDecoder.decodeString(new byte[]{},107), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    // 累加到内存和 MMKV 持久化
    public void flush() {
        accumulate();
    }

    public void accumulate() {
        if (lastTickMillis > 0) {
            // Integer division truncates, so 2,500 ms since the last tick adds 2 s.
            long delta = (DeviceInfo.getElapsedRealtime() - lastTickMillis) / 1000;
            if (delta > 0) {
                totalSeconds += delta;
                savedTotalSeconds += delta;
                MmkvStore.putLong(StringDecoder.decodeString(new byte[]{},200), savedTotalSeconds);
                if (isToday()) {
                    todaySeconds += delta;
                    MmkvStore.putLong(StringDecoder2.decodeString(new byte[]{},0x62), todaySeconds);
                }
                if (isWithinDay()) {
                    windowSeconds += delta;
                    MmkvStore.putLong(StringDecoder2.decodeString(new byte[]{},0x62), windowSeconds);
                }
            }
            // Moving the tick forward keeps the next call from counting the same interval again.
            lastTickMillis = DeviceInfo.getElapsedRealtime();
        }
    }

    public void startTick() {
    }
}
