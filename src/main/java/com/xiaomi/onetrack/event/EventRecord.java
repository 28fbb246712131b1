/*
 * Event built from raw values: it sets name, id and category, stamps the creation time, parses the
 * params string into JSON and looks up a per-event priority in ConfigManager, defaulting to 1. If
 * any step throws, the error is logged and later steps are skipped. For example, a malformed
 * params string leaves params and priority unset, so isValid returns false.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class EventRecord extends EventInfo {
    private static final String TAG = null;

    public EventRecord(String eventName, String category, String eventId, String params) {
        try {
            this.setEventName(eventName);
            this.setEventId(eventId);
            this.setCategory(category);
            this.setCreateTime(System.currentTimeMillis());
            this.setParams(new JSONObject(params));
            this.setPriority(ConfigManager.getInstance().getIntOr(eventName, eventId,
                    StringDecoder2.decodeString(new byte[]{}, 105), 1));
        } catch (Exception e) {
            Logger2.e(StringDecoder.decodeString(new byte[]{}, 196), StringDecoder2.decodeString(new byte[]{}, 226) + e.toString());
        }
    }
}
