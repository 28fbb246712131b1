/*
 * Forwards analytics events and payment records to the Umeng SDK through MobclickAgent and
 * UMGameAgent. Both shorter event overloads funnel into the map overload, where a single value
 * becomes a one-entry map keyed by the event name. The map overload picks a tag by matching the
 * event name against six fixed strings, copies the caller's params (skipping one key and
 * converting some values to Integer), and appends device identifiers. It then reports either one
 * plain event or, when a tag was found, one or two events under composed ids. The lifecycle hooks
 * do nothing, and init only starts the Umeng wrapper.
 */
package com.ralrevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.analytics.AnalyticsBase;
import app.asset.codec.AppLogger;
import analytics.sdk.umeng.UmengAnalytics;

public class AnalyticsAdapter extends AnalyticsBase
{
    private static final String TAG = null;

    @Override
    public void event(Context context, String eventName) {
        // Passing an empty value means the caller adds no params; device fields are still attached
        // downstream.
        event(context, eventName, "");
    }

    @Override
    public void event(Context context, String eventName, String value) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty value adds nothing, so the forwarded map is empty.
        if (!TextUtils.isEmpty(value)) {
            params.put(eventName, value);
        }
        event(context, eventName, params);
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params)
    {
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 136) + eventName);
        // Declared as a raw map so values can mix Integer and String.
        HashMap eventParams = new HashMap();
        // An empty tag means no name matched; the check before sending relies on its length being
        // zero.
        String eventTag = "";
        // eventName must be non-null or equals throws. The first matching name wins, and names
        // outside the six leave the tag empty.
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 96))) {
            eventTag = StringDecoder2.decodeString(new byte[]{}, 198);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 111))) {
            eventTag = StringDecoder.decode(new byte[]{}, 45);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 15))) {
            eventTag = StringDecoder2.decodeString(new byte[]{}, 175);
        } else if (eventName.equals(StringDecoder2.decodeString(new byte[]{}, 252))) {
            eventTag = StringDecoder2.decodeString(new byte[]{}, 166);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 217))) {
            eventTag = StringDecoder2.decodeString(new byte[]{}, 161);
        } else if (eventName.equals(StringDecoder2.decodeString(new byte[]{}, 243))) {
            eventTag = StringDecoder.decode(new byte[]{}, 28);
        }

        Iterator iterator = params.keySet().iterator();

        // The nested loops run only once: the inner loop drains the iterator, and the return at
        // the end exits before any outer iteration repeats.
        while(true) {
            while(true) {
                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    // One specific key is never copied into the forwarded params.
                    if (!StringDecoder2.decodeString(new byte[]{}, 174).equals(key)) {
                        String value = (String)params.get(key);
                        // Keys containing a given substring with non-empty values are parsed as
                        // numbers, so "12" is sent as Integer 12, while "abc" throws and is kept
                        // as the string "abc".
                        if (key.contains(StringDecoder.decode(new byte[]{}, 84)) && !TextUtils.isEmpty(value)) {
                            try {
                                eventParams.put(key, Integer.valueOf(value));
                            } catch (Exception e) {
                                eventParams.put(key, value);
                            }
                        } else {
                            eventParams.put(key, value);
                        }
                    }
                }

                // Device fields are put after the caller's params, so they overwrite any caller
                // key with the same name.
                eventParams.put(StringDecoder.decode(new byte[]{}, 110), DeviceInfo.getProviderHash());
                eventParams.put(StringDecoder2.decodeString(new byte[]{}, 224), DeviceInfo.getInstallId());
                eventParams.put(StringDecoder2.decodeString(new byte[]{}, 86), DeviceInfo.getStableId());
                // Optional identifiers are only attached when stored and non-empty.
                if (!TextUtils.isEmpty(DeviceInfo.getStoredSubscriptionId())) {
                    eventParams.put(StringDecoder.decode(new byte[]{}, 135), DeviceInfo.getStoredSubscriptionId());
                }

                if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceName())) {
                    eventParams.put(StringDecoder2.decodeString(new byte[]{}, 88), DeviceInfo.getStoredDeviceName());
                }

                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 59), StringDecoder2.decodeString(new byte[]{}, 145) + eventName + StringDecoder2.decodeString(new byte[]{}, 237) + eventTag + StringDecoder.decode(new byte[]{}, 96) + eventParams.toString());
                // The converted map is reused for every report below.
                HashMap umengParams = UmengAnalytics.convertParams(eventParams);
                // Without a tag, exactly one event is sent under the raw event name.
                if (eventTag.length() <= 0) {
                    MobclickAgent.onEventObject(context, eventName, umengParams);
                } else {
                    // Three event names also get an extra event whose id joins a prefix, a param
                    // value and the tag; a missing param is concatenated as "null".
                    if (eventName.equals(StringDecoder2.decodeString(new byte[]{}, 97)) || eventName.equals(StringDecoder2.decodeString(new byte[]{}, 86)) || eventName.equals(StringDecoder2.decodeString(new byte[]{}, 170))) {
                        String eventId = StringDecoder.decode(new byte[]{}, 183) + params.get(StringDecoder2.decodeString(new byte[]{}, 225)) + StringDecoder.decode(new byte[]{}, 93) + eventTag;
                        MobclickAgent.onEventObject(context, eventId, umengParams);
                    }

                    String paramValue = params.get(StringDecoder.decode(new byte[]{}, 215));
                    // Tags containing a given substring use a fixed label; otherwise the label
                    // comes from a param value, which may be null.
                    String label = eventTag.contains(StringDecoder2.decodeString(new byte[]{}, 130)) ? StringDecoder.decode(new byte[]{}, 163) : paramValue;
                    // Whenever a tag exists, this composed event is always sent, in addition to
                    // any extra event above.
                    MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 205) + params.get(StringDecoder2.decodeString(new byte[]{}, 146)) + StringDecoder.decode(new byte[]{}, 197) + label + StringDecoder.decode(new byte[]{}, 237) + eventTag, umengParams);
                }

                return;
            }
        }
    }

    /**
     * Lifecycle hooks are intentionally empty; the adapter keeps no per-activity state.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public boolean init(Context context)
    {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 20));
        // Reports success unconditionally; no failure from the wrapper is surfaced.
        UmengAnalytics.init(context);
        return true;
    }

    @Override
    public void pay(double money, double coin, int source) {
        // Both pay overloads pass their arguments through unchanged to UMGameAgent.
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }
}
