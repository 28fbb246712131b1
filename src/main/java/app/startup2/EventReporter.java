package app.startup2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.asset.codec.AppLogger;
import app.asset.codec.MmkvStore;
import app.asset.codec.SessionTimer;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.http.HttpHelper;
import app.http.HttpResult;
import app.task.ThreadManager;

import com.galriren.StatsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports startup progress levels and custom events to the analytics
 * client, and fetches a URL on a background thread
 * (see {@link #fetchConfig(String, Callback2)}).
 */
public final class EventReporter {

    // Highest level reported so far; reportLevel ignores levels that
    // are not higher than this.
    public static int level = -1;

    // Time of the first reported level, in epoch milliseconds.
    public static long startTime;

    /**
     * Completion callback handed to {@link #fetchConfig(String, Callback2)}.
     * Receives the response body on success, or an empty string on failure.
     */
    public interface Callback2 {
        void onResult(String body);
    }

    // Reports a progression level. Only acts if the incoming level is
    // strictly greater than the last one; only levels 1 to 3 send an event.
    public static void reportLevel(int newLevel) {
        if (newLevel <= level) return;
        level = newLevel;
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }

        String id;
        switch (level) {
            case 1:
                id = StringDecoder2.decodeString(new byte[]{}, 156);
                break;
            case 2:
                id = StringDecoder.decodeString(new byte[]{}, 240);
                break;
            case 3:
                id = StringDecoder.decodeString(new byte[]{}, 115);
                break;
            default:
                id = "";
                break;
        }
        if (id.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<>(1);
            String abi = Build.CPU_ABI;
            params.put(StringDecoder.decodeString(new byte[]{}, 15), abi);
            long time = System.currentTimeMillis() - startTime;
            long finalTime = 0;
            if (time <= 600000) {
                if (time < 0) {
                    finalTime = -1;
                } else {
                    finalTime = (time / 100) * 100;
                }
            } else {
                finalTime = 600000;
            }
            String timeString = "" + finalTime;
            params.put(StringDecoder.decodeString(new byte[]{}, 31), timeString);
            if (id.equals(StringDecoder2.decodeString(new byte[]{}, 255))) {
                sendEvent(StringDecoder2.decodeString(new byte[]{}, 199), params);
            }
            sendEvent(id, params);
            if (TextUtils.equals(id, StringDecoder2.decodeString(new byte[]{}, 186)) && MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{}, 165), 0) == 0) {
                HashMap<String, String> paramsMap = new HashMap<>();
                String durationString = "" + SessionTimer.getSession().getElapsedMillis();
                paramsMap.put(StringDecoder2.decodeString(new byte[]{}, 123), durationString);
                MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 223), 1);
                sendEvent(StringDecoder.decodeString(new byte[]{}, 139), paramsMap);
            }
        }
    }

    // Convenience wrapper for one-off metric events.
    public static void reportEvent(String eventName, String eventType) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(eventName, eventType);
        sendEvent(eventName, params);
    }

    public static long getStartTime() {
        return startTime;
    }

    // Reports an event whose only parameter has the event name as both
    // key and value.
    public static void reportSimpleEvent(String id) {
        reportEvent(id, id);
    }

    // Requests the given URL on a background thread and passes the
    // response body, or an empty string on failure, to {@code callback}.
    public static void fetchConfig(String url, Callback2 callback) {
        String message;
        message = StringDecoder2.decodeString(new byte[]{}, 252) + url;
        AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{}, 64), message);
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpHelper http = new HttpHelper();
                HttpResult result = http.postJson(url, "");
                if (result.getCode() == 200) {
                    String data = StringDecoder.decodeString(new byte[]{}, 140) + result.getBody();
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{}, 118), data);
                    if (callback != null) {
                        callback.onResult(result.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{}, 4), StringDecoder2.decodeString(new byte[]{}, 54));
                }
            }
        });
    }

    // Pushes the event into the downstream reporting component.
    public static void sendEventWithFlag(String eventName, Map<String, String> params, boolean isSlim) {
        HashMap<String, Object> paramsCopy = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                paramsCopy.put(key, value);
            }
        }
        String message = StringDecoder.decodeString(new byte[]{}, 239) + eventName;
        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 66), message);
        StatsReporter.reportEventWithObjects(eventName, paramsCopy);
    }

    // Sends the event with the flag off.
    public static void sendEvent(String eventName, Map<String, String> params) {
        sendEventWithFlag(eventName, params, false);
    }
}
