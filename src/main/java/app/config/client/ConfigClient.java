package app.config.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.startup2.AdSdkManager;

/** Config key lookup over the application's manifest meta-data. */
public final class ConfigClient {

    private static final ConfigClient DEFAULT = new ConfigClient();

    public static ConfigClient getDefault() {
        return DEFAULT;
    }

    public String lookup(String key) {
        return lookupWithDefault(key, "");
    }

    public String lookupWithDefault(String key, String defaultValue) {
        Context context = AdSdkManager.getInstance().getContext();
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
