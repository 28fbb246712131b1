/*
 * Static gate that decides whether reporting may run and how long to wait between runs.
 * shouldReport needs both ids from RemoteConfig to be non-empty and BuildChecker to return false.
 * getInterval reads a per-field interval from IntervalConfig. The initialized flag is read and set
 * under the class lock.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ConfigHelper {
    private static String TAG = StringDecoder.decode(new byte[]{}, 156);
    private volatile static boolean initialized = false;
   private volatile static boolean enabled = true;


    public static boolean shouldReport() {
        // Starts false, so any exception below makes the method return false, including an ids
        // array shorter than two.
        boolean ret =false;
        try {
            boolean hasAppInfo = true;
            String[] ids = RemoteConfig.getInstance().getIds();
            if(TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1])) {
                hasAppInfo = false;
            }

            boolean isDebug = BuildChecker.check(TAG);

            ret= hasAppInfo &&  !isDebug;
        } catch (Exception e) {
            Logger2.log(TAG,StringDecoder.decode(new byte[]{}, 159), e);
        }

        return ret;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }

    public  static boolean isEnabledByPolicy() {
       return  NetworkUtils.isNetworkConnected();
    }

    public static int getInterval(int targetField) {
        if (Logger2.debug) {
            Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 207));
            // While Logger2.debug is set, no waiting applies and the interval is 0.
            return 0;
        } else {
            int interval = 60 * 1000;
            try {
                // Reads the entry at targetField + 1, so field 0 reads entry 1. A missing entry or
                // a failed cast leaves the default of 60000.
                interval = (Integer) IntervalConfig.getIntervals().get(targetField + 1);
            } catch (Exception e) {
            }
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 147) + interval);
            return interval;
        }
    }

    public static synchronized void setInitialized(boolean initialized) {
        ConfigHelper.initialized = initialized;
    }
}
