/*
 * Builds analytics events, decides whether each one is dropped, handed to a callback or stored,
 * and measures foreground time for activities that implement IBase. report is the entry point:
 * shouldDropEvent filters first, then fillCommonParams adds shared fields. Before init succeeds,
 * events are held by LocalStore. After that they go to NativeGifView and then either to
 * EventUploader.trackEvent or the JSON cache, with a flush at 30 pending. foregroundStart is
 * shared by the resume, pause and markActive paths, and pause reads and clears it under the
 * instance lock.
 */
package app.config2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.asset.codec.AppLogger;
import app.asset.codec.MmkvStore;
import app.asset.codec.TimeUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.TextDecoder;
import app.db.EventUploader;
import app.device.DeviceInfo;
import app.localstore.LocalStore;

import org.json.JSONObject;

/**
 * 事件上报核心类 —— 负责事件的组装、分流和上报
 * <p>
 * 上报流程：
 * 1. 补充通用字段（事件名、时间戳、UUID 等）
 * 2. 通过 CallbackHolder 分发给已注册的回调
 * 3. 通过 EventUploader 缓存事件，积累到一定数量后上报
 */
public class EventReporter {
    
    /**
     * Singleton instance that getInstance creates on its first call and returns on every later
     * call.
     */
    public static EventReporter instance;
    
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }
    
    /**
     * Null until init runs; init stores the Context passed to it here.
     */
    public Context context;
    /**
     * Epoch milliseconds when the current foreground span began; 0 means no span is open.
     */
    public long foregroundStart = 0;
    public long lastActiveTime = 0;
    /**
     * Set only after every init step completes; while it is false, report sends events to
     * LocalStore instead of the normal path.
     */
    public boolean initialized = false;
    
    public void recordFirstLaunch() {
        long firstTime = MmkvStore.getLong(TextDecoder.decodeString(new byte[]{}, 240), 0);
        // A stored value of 0, or no value at all, counts as absent, so only that case writes the
        // current time.
        if (firstTime == 0) {
            MmkvStore.putLong(TextDecoder.decodeString(new byte[]{}, 222),
                    TimeUtils.getInstance().getCurrentDate().getTime());
        }
    }
    
    public void onActivityPaused(Activity activity) {
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 172),
                StringDecoder.decodeString(new byte[]{}, 14) + activity.getLocalClassName());
        // Only IBase activities count toward foreground time; other activities are logged and
        // ignored.
        if (!(activity instanceof IBase)) {
            return;
        }
        
        AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 112),
                StringDecoder.decodeString(new byte[]{}, 161) + foregroundStart);
        synchronized (this) {
            // Example: a start of 1000 and a current time of 4500 give 3500 ms. Resetting the
            // start to 0 stops a second pause from counting the same span again.
            if (foregroundStart > 0) {
                int foregroundDuration = (int) (TimeUtils.getInstance().getCurrentDate().getTime() - foregroundStart);
                foregroundStart = 0;
                // Zero or negative durations, such as after the clock moves backward, are not
                // added.
                if (foregroundDuration > 0) {
                    NativeGifView.instance().addForegroundTime(foregroundDuration);
                }
            }
        }
        // Runs on every IBase pause, even when no span was open.
        EventUploader.getInstance().flushCache();
    }
    
    public void saveSession(String value) {
        LocalStore.getInstance().putSessionJson(value);
    }
    
    /**
     * Returns true when the event must not go through the normal pipeline. That happens when the
     * stored int is 0, when the callback mode matches and the event is not allowed, or when a
     * callback is registered for the event. The checks run in that order, so callbacks are never
     * dispatched while the stored int is 0.
     */
    public boolean shouldDropEvent(String event, Map<String, Object> params) {
        int sdkStatus = LocalStore.getInstance().getStoredInt();
        if (sdkStatus == 0) {
            AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 160),
                    StringDecoder.decodeString(new byte[]{}, 34));
            return true;
        }
        
        String callbackMode = MmkvStore.getString(TextDecoder.decodeString(new byte[]{}, 86), "");
        if (StringDecoder.decodeString(new byte[]{}, 60).equals(callbackMode)
                && !CallbackHolder.instance().isAllowed(event)) {
            AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 90),
                    event + TextDecoder.decodeString(new byte[]{}, 60) + callbackMode + StringDecoder.decodeString(new byte[]{}, 170));
            return true;
        }
        
        // -1 means no callback; any other index means dispatch consumes the event and report
        // stops.
        int cbIndex = CallbackHolder.instance().indexOf(event);
        if (cbIndex != -1) {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 86),
                    TextDecoder.decodeString(new byte[]{}, 16) + event + TextDecoder.decodeString(new byte[]{}, 68) + params);
            CallbackHolder.instance().dispatch(cbIndex, event, params);
            return true;
        }
        
        return false;
    }
    
    /**
     * Synchronized on the instance, the same lock that onActivityPaused uses for foregroundStart.
     */
    public synchronized void report(String event, Map<String, Object> params) {
        try {
            if (shouldDropEvent(event, params)) {
                return;
            }
            
            // A null map is replaced with a new one; a caller's non-null map is changed in place
            // by the merges below.
            Map<String, Object> finalParams = params == null ? new HashMap<String, Object>() : params;
            if (StringDecoder.decodeString(new byte[]{}, 203).equals(event)
                    || StringDecoder.decodeString(new byte[]{}, 57).equals(event)) {
                // For these two events, stats are merged before the common fields, so a common
                // field overwrites a stats entry with the same key.
                Map<String, Object> objectMap = LocalStore.getInstance().buildStatsMap(event, 0);
                finalParams.putAll(objectMap);
            }
            
            fillCommonParams(event, finalParams);
            
            // 未初始化时先暂存，初始化后再处理
            if (!initialized) {
                // The event is stored with its common fields already filled; init later calls
                // flushPendingEvents.
                LocalStore.getInstance().recordEvent(event, finalParams);
                return;
            }
            
            NativeGifView.instance().onEvent(event, finalParams);
            
            // Events registered with CallbackHolder go to trackEvent; all others are serialized to
            // JSON and cached.
            boolean trackedInDb = uploadIfRegistered(event, finalParams);
            if (!trackedInDb) {
                EventUploader.getInstance().saveToCache(event, new JSONObject(finalParams).toString());
            }
            
            // Example: 29 pending records stay cached, while 30 or more trigger a flush.
            if (EventUploader.getInstance().getPendingCount() >= 30) {
                EventUploader.getInstance().flushCache();
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 128),
                    StringDecoder.decodeString(new byte[]{}, 32) + e);
        }
    }
    
    public void onApplicationCreate(Application application) {
        LocalStore.getInstance().onApplicationCreate();
    }
    
    public void onActivityResumed(Activity activity) {
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 156),
                StringDecoder.decodeString(new byte[]{}, 113) + activity.getLocalClassName());
        if (!(activity instanceof IBase)) {
            return;
        }
        
        // A span that is already open keeps its start, so two resumes in a row do not restart
        // timing.
        if (foregroundStart == 0) {
            foregroundStart = TimeUtils.getInstance().getCurrentDate().getTime();
        }
    }
    
    public void reportResult(int code, String result, String source) {
        // The result goes through report, so it passes the same filtering and common fields as any
        // other event.
        HashMap<String, Object> resultParams = NativeGifView.instance().buildResultParams(code, result, source);
        report(TextDecoder.decodeString(new byte[]{}, 117), resultParams);
    }
    
    public void cacheEvent(String event, HashMap<String, Object> params) {
        // Skips filtering and common fields: the record is inserted directly and an upload is
        // started.
        EventUploader.getInstance().insertRecord(event, new JSONObject(params).toString());
        EventUploader.getInstance().uploadEvents();
    }
    
    public void stopScheduler() {
        ReportScheduler.getInstance().stop();
    }
    
    public void fillCommonParams(String event, Map<String, Object> params) {
        // Fields added: event name, current time, a random UUID, two counters each incremented by
        // 1 per event, a sync flag, a stored string and elapsed realtime.
        params.put(TextDecoder.decodeString(new byte[]{}, 210), event);
        params.put(StringDecoder.decodeString(new byte[]{}, 177), TimeUtils.getInstance().getCurrentDate().getTime());
        params.put(TextDecoder.decodeString(new byte[]{}, 187), UUID.randomUUID().toString());
        params.put(TextDecoder.decodeString(new byte[]{}, 9),
                LocalStore.getInstance().incrementCounter(StringDecoder.decodeString(new byte[]{}, 160), 1));
        params.put(TextDecoder.decodeString(new byte[]{}, 25),
                LocalStore.getInstance().incrementCounter(TextDecoder.decodeString(new byte[]{}, 192), 1));
        // Written as 1 when TimeUtils is synced, otherwise 0.
        params.put(TextDecoder.decodeString(new byte[]{}, 23), TimeUtils.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decodeString(new byte[]{}, 198),
                MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 121), ""));
        params.put(StringDecoder.decodeString(new byte[]{}, 152), TimeUtils.getInstance().elapsedRealtime());
        
        // Merged last, so its entries overwrite any field set above; a null or empty map is
        // skipped.
        HashMap<String, Object> extra = LocalStore.getInstance().dataMap;
        if (extra != null && extra.size() > 0) {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 241),
                    StringDecoder.decodeString(new byte[]{}, 142) + extra);
            params.putAll(extra);
        }
    }
    
    public void applyDataMap(Map<String, Object> dataMap) {
        LocalStore.getInstance().setDataMap(dataMap);
    }
    
    public void touchTimestamp() {
        LocalStore.getInstance().touchTimestamp();
    }
    
    public void init(Context context) {
        // A completed init makes later calls do nothing. If any step throws, the flag stays false
        // and the next call runs every step again from the start.
        if (initialized) {
            return;
        }
        
        AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 85), TextDecoder.decodeString(new byte[]{}, 102));
        this.context = context;
        
        try {
            touchTimestamp();
            LocalStore.getInstance().putStoredInt(StringDecoder.decodeString(new byte[]{}, 112), 0);
            CallbackHolder.instance().init();
            TimeUtils.getInstance().sync();
            EventUploader.getInstance().init(context);
            DeviceInfo.getInstance().collect();
            NativeGifView.instance().init();
            ReportScheduler.getInstance().start();
            LocalStore.getInstance().loadConfig();
            // Held events are flushed after the uploader, scheduler and config are set up, and
            // uploadEvents then sends the stored records.
            LocalStore.getInstance().flushPendingEvents();
            EventUploader.getInstance().uploadEvents();
            
            // Set last, so a failure at any step leaves report on the pre-init path.
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 56),
                    TextDecoder.decodeString(new byte[]{}, 155) + e);
        }
    }
    
    public void markActive() {
        // Unlike onActivityResumed, this has no IBase check; it also opens a span if none is open.
        lastActiveTime = TimeUtils.getInstance().getCurrentDate().getTime();
        if (foregroundStart == 0) {
            foregroundStart = TimeUtils.getInstance().getCurrentDate().getTime();
        }
    }
    
    public void reportEvent(String event, HashMap<String, String> dataMap) {
        LocalStore.getInstance().reportEvent(event, dataMap);
    }
    
    /**
     * The return value tells report whether the event still needs a cache write.
     */
    public final boolean uploadIfRegistered(String event, Map<String, Object> params) {
        if (CallbackHolder.instance().isRegistered(event)) {
            EventUploader.getInstance().trackEvent(event, params);
            return true;
        }
        return false;
    }
    
    public void trackInDb(String event, HashMap<String, Object> params) {
        // Calls trackEvent without checking registration.
        EventUploader.getInstance().trackEvent(event, params);
    }
    
    public void storeValue(String value) {
        MmkvStore.putString(TextDecoder.decodeString(new byte[]{}, 249), value);
    }
    
    // 距上次记录的时间是否已满一天
    public String getDateFlag() {
        // A missing value reads as 0, so the difference equals the current time and the first
        // branch is chosen.
        long lastDate = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 153), 0L);
        long diff = TimeUtils.getInstance().getCurrentDate().getTime() - lastDate;
        // 86400000 ms is 24 hours. Example: a difference of 90000000 picks the first string, while
        // 3600000 picks the second.
        return (diff >= 86400000L) ? TextDecoder.decodeString(new byte[]{}, 99) : TextDecoder.decodeString(new byte[]{}, 191);
    }
}
