package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/**
 * 读系统属性，读不到为空串
 */
public final class l {

    public static String a(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value != null ? value : "";
        } catch (Exception e) {
            return "";
        }
    }
}
