package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.OaidInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 绑定 Google Play 服务的广告标识服务，经 OaidInterface 代理取 id；设备上没有该服务时返回空串
 */
public class GmsOaidHelper {
    private static final String TAG = "GmsOaidHelper";
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";

    public String getOaid(Context context) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            Logger2.debug(TAG, "no id service");
            return "";
        }
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = binders.poll(3, TimeUnit.SECONDS);
                    String id = binder != null ? new OaidInterface.Proxy2(binder).getOaid() : null;
                    return id != null ? id : "";
                } finally {
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getOaid", e);
        }
        return "";
    }
}
