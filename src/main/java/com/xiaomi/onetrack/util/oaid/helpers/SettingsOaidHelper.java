package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.provider.Settings;

/**
 * 读系统设置里登记的 OAID；没有时返回空串
 */
public class SettingsOaidHelper {
    private static final String KEY = "oaid";

    public String getOaid(Context context) {
        String oaid = Settings.Global.getString(context.getContentResolver(), KEY);
        return oaid != null ? oaid : "";
    }
}
