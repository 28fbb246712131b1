package com.xiaomi.ad.common.device;

import android.content.Context;

/**
 * 设备 ID 的取法
 */
public abstract class a {

    public abstract String a(Context context);
}
