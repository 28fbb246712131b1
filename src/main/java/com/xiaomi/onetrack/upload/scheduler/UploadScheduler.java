package com.xiaomi.onetrack.upload.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UploadScheduler {
    private static final int MSG_CHECK_NETWORK = 10;
    private static final String TAG = null;

    private static volatile UploadScheduler instance;

    private UploadHandler handler;
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 78));
        thread.start();
        handler = new UploadHandler(thread.getLooper());
        registerNetworkReceiver(AppContext.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler u) {
        return u.handler;
    }

    public void triggerUpload() {
        handler.scheduleTask(0);
    }

    public static UploadScheduler getInstance() {
        if (null == instance) {
            synchronized (UploadScheduler.class) {
                if (null == instance) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the receiver that reacts to broadcasts of the given action.
     */
    private void registerNetworkReceiver(Context context) {
        if (null == context) return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decodeString(new byte[]{}, 25));
            context.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 207), StringDecoder.decodeString(new byte[]{}, 210) + e);
        }
    }


    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        public void scheduleTask(int taskid) {
            if (!hasMessages(taskid)) {
                long interval = ConfigHelper.getInterval(taskid);
                Logger2.debug(StringDecoder.decodeString(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 169) + taskid + StringDecoder.decodeString(new byte[]{}, 50) + interval);
                postTask(taskid, interval);
            } else {
                Logger2.debug(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 209) + taskid);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 147), StringDecoder2.decodeString(new byte[]{}, 229) + msg.what);
            if (msg.what == MSG_CHECK_NETWORK) {
                boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
                Logger2.debug(StringDecoder.decodeString(new byte[]{}, 227), StringDecoder2.decodeString(new byte[]{}, 185) + isNetworkConnected);
                if (isNetworkConnected) {
                    postTask(0, 1000L);
                }
            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        private void postTask(int taskid, long interval) {
            removeMessages(taskid);
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 233) + taskid + StringDecoder2.decodeString(new byte[]{}, 67) + interval);
            sendEmptyMessageDelayed(taskid, interval);
        }
    }
}
