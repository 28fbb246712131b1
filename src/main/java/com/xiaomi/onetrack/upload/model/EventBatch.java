package com.xiaomi.onetrack.upload.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventInfo {
    private static final String TAG = null;

    private List<EventRecord> events = null;

    public List<EventRecord> getEvents() {
        return events;
    }

    public EventBatch(String packageName, String key, String timeStamp, String jsonStr) {
        try {
            this.setEventName(packageName);
            this.setEventId(timeStamp);
            this.setCategory(key);
            this.setCreateTime(System.currentTimeMillis());
            JSONObject jSONObject = new JSONObject(jsonStr);
            JSONObject event = jSONObject.getJSONObject(StringDecoder.decodeString(new byte[]{}, 241));
            this.setParams(jSONObject);
            this.setPriority(ConfigManager.getInstance().getIntOr(packageName, timeStamp, StringDecoder2.decodeString(new byte[]{}, 166), 0));
            parseEvents(event);
            removeEventList(event);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 130) + e.toString());
        }
    }

    /**
     * Drops the list that parseEvents reads from the given object.
     */
    private void removeEventList(JSONObject jSONObject) {
        if (null == jSONObject) return;
        if (jSONObject.has(EventKeys.HOST)) {
            jSONObject.remove(EventKeys.HOST);
        }
    }

    public void parseEvents(JSONObject jSONObject) {
        if (null == jSONObject) return;
        try {
            JSONArray names = jSONObject.optJSONArray(EventKeys.HOST);
            if ((null == names) || (names.length() <= 0)) {
                return;
            }
            List<EventRecord> eventRecords = new ArrayList<>();
            String tmp;
            for (int i = 0; i < names.length(); ++i) {
                tmp = names.optString(i);
                if (TextUtils.isEmpty(tmp)) continue;
                if (tmp.contains(StringDecoder2.decodeString(new byte[]{}, 47)) && !tmp.contains(StringDecoder.decodeString(new byte[]{}, 214))) {
                    if (tmp.contains(StringDecoder2.decodeString(new byte[]{}, 163))) {
                        tmp = tmp + StringDecoder2.decodeString(new byte[]{}, 18) + UUID.randomUUID().toString();
                    } else {
                        tmp = tmp + StringDecoder2.decodeString(new byte[]{}, 149) + UUID.randomUUID().toString();
                    }
                }
                EventRecord eventRecord = new EventRecord();
                eventRecord.setDeviceId(this.getEventName());
                eventRecord.setCategory(this.getEventId());
                eventRecord.setTimestamp(this.getCreateTime());
                eventRecord.setEventData(this.getCategory());
                eventRecord.setAppId(tmp);
                eventRecords.add(eventRecord);
            }
            this.events = eventRecords;
        } catch (Throwable th) {
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 209), StringDecoder2.decodeString(new byte[]{}, 43) + th.getMessage());
        }
    }
}
