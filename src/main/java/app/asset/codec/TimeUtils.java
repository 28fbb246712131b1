/*
 * Keeps a clock corrected by SNTP behind a lazily created singleton. sync posts a background task
 * that tries each host in order until one answers. It then records an elapsed-realtime base and
 * the corrected wall time, and getCurrentDate adds the time elapsed since that base.
 */
package app.asset.codec;

import android.os.SystemClock;

import app.crypto.strings.StringDecoder;
import app.task.ThreadManager;

import java.util.Date;

public class TimeUtils {
    public String[] hosts;
    public static TimeUtils instance = null;
    public static String TAG = "DNTimeUtils";
    /**
     * Zero means no host has answered yet, which getCurrentDate checks.
     */
    public long baseElapsed;
    public long wallBaseMillis;
    public boolean synced;

    public TimeUtils() {
        this.hosts = new String[]{};
        this.synced = false;
    }

    public static TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    public void sync() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                for (String str : TimeUtils.this.hosts) {
                    // Each host gets a 30000 ms timeout; the first success ends the loop, and if
                    // every host fails the fields stay unchanged.
                    if (sntpClient.requestTime(str, 30000)) {
                        AppLogger.debug(TimeUtils.TAG, StringDecoder.decode(new byte[]{}, 164) + ((sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getElapsedRealtimeAtResponse()) / 1000));
                        TimeUtils.this.baseElapsed = SystemClock.elapsedRealtime();
                        // The wall base is system time shifted by the offset the server reported.
                        TimeUtils.this.wallBaseMillis = System.currentTimeMillis() + sntpClient.getClockOffset();
                        TimeUtils.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // Falls back to the system clock until a time server has answered.
    public Date getCurrentDate() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // With baseElapsed 1000 and wallBaseMillis 5000000, an elapsed time of 4000 gives 5003000;
        // before a sync the two elapsed readings roughly cancel, leaving the system time.
        return this.baseElapsed == 0 ? new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + elapsedRealtime) : new Date((elapsedRealtime - this.baseElapsed) + this.wallBaseMillis);
    }
}
