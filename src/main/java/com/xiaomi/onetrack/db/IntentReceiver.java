package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.task.ThreadManager;

/**
 * 收到系统广播后触发上传
 */
public class IntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadManager.getInstance().post(new IntentActionTask(this, intent));
    }
}
