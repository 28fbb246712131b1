package com.xsxdtj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.asset.codec.FileLauncher;
import app.crypto.strings.StringDecoder;
import app.messaging.notification.NotificationHelper;

/**
 * 通知栏点击：下载完成的文件交给 FileLauncher 打开（安装），并撤掉该通知。
 */
public class xcwqdz extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 74));
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(key);
        if (file != null && file.exists()) {
            FileLauncher.launch(context, file);
            helper.cancelByKey(key);
        }
    }
}
