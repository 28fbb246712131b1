/*
 * Forwards the generic calls declared by AnalyticsProvider to the com.umeng SDK. Level, item,
 * payment and bonus calls go to UMGameAgent, while event, page, profile and lifecycle calls go to
 * MobclickAgent. applicationOnCreate pre-initializes UMConfigure with an app key from manifest
 * meta-data and the device id. init then runs UmengAnalytics.init once and sets the inited flag
 * that gates onResume, onPause and onDestroy. Event parameters pass through
 * UmengAnalytics.buildBaseParams, and payment source codes are remapped by convertPayType before
 * reaching UMGameAgent.
 */
package com.oo.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import analytics.sdk.bridge.AnalyticsProvider;
import analytics.sdk.umeng.UmengAnalytics;
import app.asset.codec.AppLogger;
import app.asset.codec.DeviceUtils;

public class AnalyticsAdapter extends AnalyticsProvider {
    public static final String TAG = null;
    /**
     * Set by init. Lifecycle callbacks are forwarded only once it is true.
     */
    private boolean inited = false;

    /**
     * Returns {device id, MAC}. Both entries stay null for a null context, and an exception is
     * swallowed, so entry 0 may be filled while entry 1 stays null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void bonus(double d, int i) {
        UMGameAgent.bonus(d, i);
    }

    @Override
    public void bonus(String item, int number, double price, int source) {
        UMGameAgent.bonus(item, number, price, source);
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public void event(Context context, String event) {
        // The cast picks the HashMap overload over the String one for the null argument.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> data) {
        // A raw HashMap, so an Integer value can be stored below.
        HashMap params = UmengAnalytics.buildBaseParams(data);
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 236),
                StringDecoder.decodeString(new byte[]{}, 206) + event
                        + StringDecoder2.decodeString(new byte[]{}, 42) + params);
        // For one event, one entry is replaced by its numeric value
        if (TextUtils.equals(event, StringDecoder2.decodeString(new byte[]{}, 122))
                && params.containsKey(StringDecoder2.decodeString(new byte[]{}, 157))) {
            // remove runs before parseInt, so a non-numeric value leaves params without the
            // removed entry. The throwable is only printed and the event is still sent.
            try {
                String value = (String) params.get(StringDecoder.decodeString(new byte[]{}, 192));
                params.remove(StringDecoder2.decodeString(new byte[]{}, 233));
                params.put(StringDecoder2.decodeString(new byte[]{}, 4), Integer.parseInt(value));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // An empty map is sent as null, not as an empty map.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, event, null);
        } else {
            MobclickAgent.onEventObject(context, event, params);
        }
    }

    @Override
    public void event(Context context, String event, String itemName) {
        // The event name doubles as the key, e.g. event "shop" with item "sword" becomes
        // {shop=sword} before buildBaseParams.
        HashMap<String, String> data = new HashMap<>();
        data.put(event, itemName);
        event(context, event, data);
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> data, int value) {
        MobclickAgent.onEventValue(context, event, data, value);
    }

    /**
     * status is ignored here and in finishLevel, and only the level name is forwarded.
     */
    @Override
    public void failLevel(String level, String status) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String status) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context context) {
        // Repeated calls skip SDK initialization but still return true.
        if (!inited) {
            UmengAnalytics.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void pay(double number, double money, int source) {
        // source is remapped, and the other values pass through unchanged.
        UMGameAgent.pay(number, money, convertPayType(source));
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, convertPayType(source));
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    /**
     * This and the other empty overrides are provider callbacks that this adapter ignores.
     */
    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        // Only pre-initializes the SDK. Full initialization happens in init via UmengAnalytics.
        String appKey = DeviceUtils.getMetaData(application, StringDecoder2.decodeString(new byte[]{}, 42));
        UMConfigure.preInit(application, appKey, DeviceInfo.getDeviceId());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }


    /**
     * Maps 1..29 to 21..49 (5 gives 25) and 100..149 to 50..99 (120 gives 70). Any other input,
     * such as 0 or 150, gives 1, so the result stays within 1..99.
     */
    private static int convertPayType(int type1) {
        int type2 = 1;
        if (type1 >= 1 && type1 <= 29) {
            type2 = type1 + 20;
        } else if (type1 >= 100 && type1 < 150) {
            type2 = (type1 - 100) + 50;
        }
        if (type2 <= 0 || type2 >= 100) {
            return 1;
        }
        return type2;
    }
    
}
