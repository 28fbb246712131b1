package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字取的本地存储
 */
public final class i {
    private final SharedPreferences prefs;

    public i(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void b(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
