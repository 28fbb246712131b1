// Stand-in for the Umeng common SDK's UMConfigure (AAR only): set-up calls are printed to the log;
// without the SDK there is no Umeng ZID, so none is returned.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + deviceType);
    }

    public static String getUmengZID(Context context) {
        return null;
    }
}
