/*
 * Singleton that keeps a first-run time persisted in MmkvStore and the start time of the current
 * session. The getters read firstRunTime and startTime, so init must run before their results mean
 * anything. Both getters clamp to 0 when the clock is not past the stored time.
 */
package app.asset.codec;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.instance.SingletonBase;

public class SessionTimer extends SingletonBase {

    public static SessionTimer getSession() {
        return (SessionTimer) getInstance(SessionTimer.class);
    }

    public long startTime;
    public long firstRunTime;

    public long getElapsedMillis() {
        final long now = System.currentTimeMillis();
        if (now > firstRunTime) {
            return now - firstRunTime;
        } else {
            return 0;
        }
    }

    @Override
    public void init() {
        final long now = System.currentTimeMillis();
        firstRunTime = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 126), 0);
        // A stored 0 counts as never run, so the current time is written and used as the first-run
        // time.
        if (0 == firstRunTime) {
            MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 34), now);
            firstRunTime = now;
        }
        final long lastRunTime = MmkvStore.getLong(StringDecoder2.decodeString(new byte[]{}, 222), 0);
        if (0 < lastRunTime) {

        }
        // The current time is saved under a decoded key on every init.
        MmkvStore.putLong(StringDecoder2.decodeString(new byte[]{}, 176), now);

        startTime = now;
    }

    public int getElapsedSeconds() {
        final long now = System.currentTimeMillis();
        if (now > startTime) {
            // Integer division drops the fraction, so 2999 ms since start gives 2 seconds.
            return (int) ((now - startTime) / 1000);
        } else {
            return 0;
        }
    }

}
