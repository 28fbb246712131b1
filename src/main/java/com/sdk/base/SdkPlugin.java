package com.sdk.base;

import android.app.Application;
import android.content.Context;

/** 支付 SDK 插件：PayManager 按配置里的类名创建，随 Application 启动。 */
public abstract class SdkPlugin {

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }

    public abstract boolean isInited();

    public abstract int getPayType();
}
