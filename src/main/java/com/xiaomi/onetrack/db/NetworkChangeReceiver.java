package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.task.ThreadManager;

/**
 * 网络变化时重新排期上传
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public NetworkChangeReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadManager.getInstance().post(new StartupTask(this));
    }
}
