/*
 * Thin singleton facade over event handling. Dispatch, listener and tracked-list calls are
 * forwarded to the EventDispatcher singleton. The getters read stored flags, timestamps and
 * counters from MMKV under a fixed prefix joined to the given id.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.codec.MmkvStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class EventTracker {
    
    public static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void dispatchEvent(String eventId, HashMap<String, String> params) {
        EventDispatcher.getInstance().dispatch(eventId, params);
    }

    public void setListener(EventCallback listener) {
        EventDispatcher.getInstance().setListener(listener);
    }

    public void setTrackedEvents(ArrayList<String> eventIds) {
        EventDispatcher.getInstance().setTrackedEvents(eventIds);
    }

    public boolean isFlagSet(String flag) {
        return MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{},0b1) + flag, false);
    }

    /**
     * Returns -1 when no timestamp has been stored for this id.
     */
    public long getEventTimestamp(String eventId) {
        return MmkvStore.getLong(StringDecoder2.decodeString(new byte[]{},89) + eventId, -1L);
    }

    /**
     * Defaults to 0 when nothing is stored for the id.
     */
    public int getEventCount(String eventId) {
        return MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{},0b1) + eventId, 0);
    }

    public int getEventTotal(String eventId) {
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{},0b1001110) + eventId, 0);
    }

    /**
     * Receives only events that pass EventDispatcher's id, params and tracked-list checks.
     */
    public interface EventCallback {
        void onEvent(String eventId, HashMap<String, String> params);
    }
}
