/*
 * Filters incoming analytics events, keeps per-event counters in MMKV and forwards selected events
 * to one registered callback. dispatch continues only for one fixed event id with non-null params.
 * It then bumps both counters, and calls the listener only when that id is in the tracked list.
 * setListener and setTrackedEvents must run before dispatch for the callback to fire, and they
 * ignore null or empty input, so earlier values stay in place.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.codec.AppLogger;
import app.asset.codec.MmkvStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class EventDispatcher {
    public EventTracker.EventCallback listener;
    public ArrayList<String> trackedEvents;

    /**
     * Shared instance created on the first getInstance call; EventTracker reaches the dispatcher
     * only through it.
     */
    public static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatch(String eventId, HashMap<String, String> params) {
        String msg =  StringDecoder2.decodeString(new byte[]{},0b1011) + eventId + StringDecoder.decodeString(new byte[]{},252) + params;
        AppLogger.debug(StringDecoder.decodeString(new byte[]{},0b1010100), msg);

        // Any other event id stops here, before anything is counted.
        if (! StringDecoder2.decodeString(new byte[]{},179).equals(eventId)) {
            return;
        }

        if (params == null) {
            return;
        }

        countEvent(params);
        countValidEvent(params);

        if (trackedEvents == null) {
            return;
        }

        // Counting above still happens for ids missing from the tracked list; only the callback is
        // gated.
        if (! trackedEvents.contains(eventId)) {
            return;
        }
        if (listener == null) {
            return;
        }

        listener.onEvent(eventId, params);
    }

    /**
     * 统计事件
     *
     * @param params 事件参数
     */
    public final void countEvent(HashMap<String, String> params) {
        String msg = StringDecoder.decodeString(new byte[]{},156) + params;
        AppLogger.debug(StringDecoder.decodeString(new byte[]{},148), msg);

        // A missing entry yields null, which string concatenation turns into the text "null"
        // inside the key.
        String eventName = params.get(StringDecoder.decodeString(new byte[]{},0b1100));
        // Read-increment-write: a stored 4 becomes 5, and a missing value starts from 0 and
        // becomes 1.
        int count = MmkvStore.getInt(StringDecoder.decodeString(new byte[]{},234) + eventName, 0) + 1;
        MmkvStore.putInt(StringDecoder.decodeString(new byte[]{},0b111101) + eventName, count);
    }

    /**
     * 统计有效事件
     *
     * @param params 事件参数
     */
    public final void countValidEvent(HashMap<String, String> params) {
        String msg = StringDecoder.decodeString(new byte[]{},0b1010000) + params;
        AppLogger.debug(StringDecoder.decodeString(new byte[]{},200), msg);

        String eventName = params.get(StringDecoder2.decodeString(new byte[]{},193));
        String adType = params.get(StringDecoder.decodeString(new byte[]{},150));
        // A missing or empty ad type, or one equal to a fixed excluded value, is not counted as
        // valid.
        if (TextUtils.isEmpty(adType) || StringDecoder2.decodeString(new byte[]{},180).equals(adType)) {
            return;
        }

        int count = MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{},188) + eventName, 0) + 1;
        MmkvStore.putInt(StringDecoder2.decodeString(new byte[]{},0b1101111) + eventName, count);
    }

    public void setListener(EventTracker.EventCallback listener) {
        String msg = StringDecoder.decodeString(new byte[]{},0b10111) + listener;
        AppLogger.debug(StringDecoder.decodeString(new byte[]{},175), msg);
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void setTrackedEvents(ArrayList<String> eventIds) {
        String msg = StringDecoder2.decodeString(new byte[]{},213) + String.valueOf(eventIds);
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{},143), msg);
        // An empty list is ignored rather than clearing the previous one.
        if (eventIds == null || eventIds.size() <= 0) {
            return;
        }
        this.trackedEvents = eventIds;
    }
}
