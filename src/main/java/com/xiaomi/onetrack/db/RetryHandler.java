/*
 * Handler that runs uploads by message code. Codes 0, 1 and 2, as queued by StartupTask, each
 * trigger an upload of that type, and code 1000 is a retry that re-attempts type 2 with a growing
 * delay. scheduleMessage and sendDelayed avoid stacking duplicate messages for a code, and while a
 * retry is pending new requests are dropped. A NetworkChangeReceiver registered at construction is
 * dispatched on this handler, and currentDelay is the backoff state shared by failed uploads and
 * retries.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.task.ThreadManager;

import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class RetryHandler extends Handler {

    private static final String tag = null;
    private BroadcastReceiver receiver;
    /**
     * Exposed through getRunningFlag so other classes can share it; nothing in this class reads or
     * sets it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private final int retryMessage = 1000;
    private static final int shortDelay = 5000;
    private static final int mediumDelay = 15000;
    private static final int longDelay = 1200000;
    private final int defaultDelay = 10000;
    private final int maxDelay = longDelay;
    /**
     * Delay in milliseconds before the next retry; starts at 10000, doubles after each failed
     * retry and is reset after a successful one.
     */
    private int currentDelay = defaultDelay;

    public RetryHandler(Looper looper) {
        super(looper);
        this.receiver = new NetworkChangeReceiver(this);
        // Registration happens in the constructor, so broadcasts can arrive as soon as the handler
        // exists; a null context skips it.
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRunningFlag(RetryHandler handler) {
        return handler.running;
    }

    private void scheduleRetry() {
        // Retries always re-attempt upload type 2, whatever type first failed.
        if (!EventUploader.getInstance().uploadByType(2)) {
            removeMessages(1000);
            // Exponential backoff, capped at the maximum delay
            this.currentDelay *= 2;
            // Example: starting from 10000, failures give 20000, 40000 and so on up to 640000,
            // then 1280000, which is cut to 1200000.
            if (this.currentDelay > 1200000) {
                this.currentDelay = 1200000;
            }
            Logger2.log(StringDecoder.decodeString(new byte[]{}, 5), StringDecoder.decodeString(new byte[]{}, 60) + this.currentDelay);
            sendEmptyMessageDelayed(1000, (long) this.currentDelay);
            return;
        }
        // Success restores the starting delay, so the next failure starts backoff again from
        // 10000.
        this.currentDelay = defaultDelay;
        Logger2.log(StringDecoder2.decodeString(new byte[]{}, 100), StringDecoder2.decodeString(new byte[]{}, 9));
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Nothing is uploaded unless the feature is enabled, allowed by policy and isInitialized()
        // returns false; otherwise the message is dropped, not requeued.
        if (!ConfigHelper.isEnabled() || !ConfigHelper.isEnabledByPolicy() || ConfigHelper.isInitialized()) {
            Logger2.log(StringDecoder.decodeString(new byte[]{}, 158), StringDecoder2.decodeString(new byte[]{}, 59) + ConfigHelper.isEnabled() + StringDecoder.decodeString(new byte[]{}, 179) + ConfigHelper.isEnabledByPolicy() + StringDecoder.decodeString(new byte[]{}, 30) + ConfigHelper.isInitialized());
            return;
        }
        int type = message.what;
        if (type == 1000) {
            scheduleRetry();
            return;
        }
        boolean uploaded = EventUploader.getInstance().uploadByType(type);
        Logger2.log(StringDecoder2.decodeString(new byte[]{}, 126), StringDecoder2.decodeString(new byte[]{}, 158) + uploaded + StringDecoder2.decodeString(new byte[]{}, 195) + type);
        if (!uploaded) {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 235), StringDecoder.decodeString(new byte[]{}, 210));
            // Only one retry is queued at a time; a failure while a retry is pending leaves that
            // retry's timing alone.
            if (!hasMessages(1000)) {
                sendEmptyMessageDelayed(1000, (long) this.currentDelay);
                Logger2.log(StringDecoder2.decodeString(new byte[]{}, 146), StringDecoder2.decodeString(new byte[]{}, 1) + this.currentDelay);
            }
        }
    }

    public void scheduleMessage(int type, boolean immediate) {
        // A pending retry suppresses every new request, so uploads wait for the retry cycle.
        if (hasMessages(1000)) {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 178), StringDecoder2.decodeString(new byte[]{}, 154) + type);
            return;
        }
        long delay = 0;
        // An immediate request replaces any pending message of this type and is sent with zero
        // delay.
        if (immediate) {
            removeMessages(type);
        }
        // A non-immediate request is ignored if one of this type is already queued, so the
        // original timing stands.
        if (!hasMessages(type)) {
            if (!immediate) {
                delay = ConfigHelper.getInterval(type);
            }
            Logger2.log(StringDecoder.decodeString(new byte[]{}, 140), StringDecoder2.decodeString(new byte[]{}, 41) + type + StringDecoder2.decodeString(new byte[]{}, 228) + delay);
            sendDelayed(type, delay);
        }
    }

    private void registerReceiver(final Context ctx) {
        if (ctx != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(StringDecoder2.decodeString(new byte[]{}, 223));
                // Passing this handler as the scheduler makes the receiver run on this handler's
                // looper; a null permission lets any sender deliver.
                ctx.registerReceiver(this.receiver, intentFilter, null, this);
            } catch (Exception e) {
                Logger2.log(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 211) + e);
            }
        }
    }

    private void sendDelayed(int type, long delay) {
        // Clearing first leaves a single pending message for the type.
        removeMessages(type);
        Logger2.log(StringDecoder.decodeString(new byte[]{}, 109), StringDecoder2.decodeString(new byte[]{}, 47) + type + StringDecoder.decodeString(new byte[]{}, 10) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    public void startAsync() {
        // RetryStartTask is handed to ThreadManager instead of running on this handler.
        ThreadManager.getInstance().post(new RetryStartTask(this));
    }
}
