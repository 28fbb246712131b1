/*
 * Runnable that starts the NetworkChangeReceiver's retry handler and, when the network is
 * connected, queues upload messages for types 0, 1 and 2, each delayed by its configured interval.
 * Any exception from the connectivity check or the queuing is caught and logged.
 */
package com.xiaomi.onetrack.db;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class StartupTask implements Runnable {
    public final NetworkChangeReceiver receiver;

    public StartupTask(NetworkChangeReceiver networkChangeReceiver) {
        this.receiver = networkChangeReceiver;
    }

    @Override
    public void run() {
        // Runs before the connectivity check and outside the try, so it happens even when offline
        // and an exception here is not caught.
        this.receiver.retryHandler.startAsync();
        try {
            boolean connected = NetworkUtils.isNetworkConnected();
            byte[] bytes = new byte[17];
            bytes[0] = 65;
            bytes[1] = 72;
            bytes[2] = 65;
            bytes[3] = 99;
            bytes[4] = 99;
            bytes[5] = 120;
            bytes[6] = 74;
            bytes[7] = 50;
            bytes[8] = 73;
            bytes[9] = 107;
            bytes[10] = 115;
            bytes[11] = 109;
            bytes[12] = 81;
            bytes[13] = 122;
            bytes[14] = 69;
            bytes[15] = 61;
            bytes[16] = 10;
            Logger2.log(StringDecoder2.decodeString(bytes, 85), StringDecoder2.decodeString(new byte[]{}, 188) + connected);
            if (connected) {
                for (int type : new int[]{0, 1, 2}) {
                    int interval = ConfigHelper.getInterval(type);
                    // Types that already have a pending message keep it, so rerunning this task
                    // neither duplicates nor resets their timers; posting directly bypasses
                    // scheduleMessage, so a pending retry does not block these.
                    if (!this.receiver.retryHandler.hasMessages(type)) {
                        this.receiver.retryHandler.sendEmptyMessageDelayed(type, (long) interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decodeString(new byte[]{}, 48), StringDecoder2.decodeString(new byte[]{}, 132) + e);
        }
    }
}
