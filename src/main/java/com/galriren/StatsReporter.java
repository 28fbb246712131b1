/*
 * Forwards analytics events to the EventDispatcher singleton, passing the application held by
 * AdSdkManager as the context. Callers can send string parameters, arbitrary objects that get
 * turned into strings, or just an event name, and one particular name also gets four config values
 * attached. Each send path catches every Throwable and only prints its stack trace, so a reporting
 * failure never reaches the caller.
 */
package com.galriren;

import android.text.TextUtils;

import com.hkwmod.ConfigBridge;
import com.talmetec.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.SecondaryStringDecoder;
import app.crypto.strings.StringDecoder;
import app.startup2.AdSdkManager;

public final class StatsReporter {

    private static boolean enabled = false;

    private StatsReporter() {}

    // Reads the flag without acting on it
    public static void checkEnabled() {
        boolean enabled = StatsReporter.enabled;
    }

    public static void reportEvent(String eventName, HashMap<String, String> params) {
        try { EventDispatcher.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params); } catch (Throwable t) { t.printStackTrace(); }
    }

    public static void reportEventWithObjects(String eventName, Map<String, Object> objMap) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null map still sends the event, just with an empty parameter map.
            if (objMap != null) {
                for (String key : objMap.keySet()) {
                    // Values are stringified by concatenation, so a null value becomes the text
                    // "null" rather than being dropped: {count=3, tag=null} is sent as {count="3",
                    // tag="null"}.
                    map.put(key, objMap.get(key) + "");
                }
            }
            EventDispatcher.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, map);
        } catch (Throwable t) { t.printStackTrace(); }
    }

    public static void reportEventWithDeviceInfo(String eventName) {
        try {
            // Only a name equal to the decoded constant takes the parameter branch; any other
            // name, null included, goes through the two-argument event overload with no
            // parameters.
            if (!TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 214))) {
                EventDispatcher.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName);
            } else {
                HashMap<String, String> params = new HashMap<>();
                // Each of the four entries pairs a decoded key with the ConfigBridge value looked
                // up under a different decoded name.
                params.put(SecondaryStringDecoder.decode(new byte[]{}, 7), ConfigBridge.getValue(SecondaryStringDecoder.decode(new byte[]{}, 52)));
                params.put(StringDecoder.decode(new byte[]{}, 192), ConfigBridge.getValue(SecondaryStringDecoder.decode(new byte[]{}, 152)));
                params.put(SecondaryStringDecoder.decode(new byte[]{}, 123), ConfigBridge.getValue(StringDecoder.decode(new byte[]{}, 142)));
                params.put(StringDecoder.decode(new byte[]{}, 170), ConfigBridge.getValue(SecondaryStringDecoder.decode(new byte[]{}, 71)));
                EventDispatcher.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params);
            }
        } catch (Throwable t) { t.printStackTrace(); }
    }
}
