/*
 * Holds one tracked event (name, category, id, priority, JSON params and two times) and assembles
 * the JSON payload of device, app and configuration fields that goes with events. An event can
 * come from the nested Builder, whose values the private constructor copies through static
 * accessors. It can also come from the no-arg constructor plus setters, which is how EventRecord
 * fills it. Both static buildPayload recipes follow the same order: the event name, then identity
 * fields gated on debug and region, then shared device and app fields, then app id, channel, mode
 * and sampling details.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.OneTrackEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.EventSampler;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.SessionManager;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CRASH = 1;
    public static final int TYPE_AD = 2;
    private static final String TAG = null;
    /**
     * timestamp and createTime are separate fields. Builder can set both, but EventRecord sets
     * only createTime, so its timestamp stays 0.
     */
    private long timestamp;
    private String eventName;
    private String category;
    private String eventId;
    /**
     * The Builder leaves priority at 0 unless it is set. EventRecord instead reads it from
     * ConfigManager, falling back to 1.
     */
    private int priority;
    private JSONObject params;
    private long createTime;

    /**
     * Copies every builder field. params keeps the same JSONObject reference, so later changes
     * made through the builder's object also show up in this event.
     */
    private EventInfo(Builder builder) {
        this.timestamp = Builder.getTimestamp(builder);
        this.eventName = Builder.getEventName(builder);
        this.category = Builder.getCategory(builder);
        this.eventId = Builder.getEventId(builder);
        this.priority = Builder.getPriority(builder);
        this.params = Builder.getParams(builder);
        this.createTime = Builder.getCreateTime(builder);
    }

    /**
     * Leaves all fields at Java defaults (0 or null), for callers such as EventRecord to fill
     * through the setters.
     */
    public EventInfo(){}

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    // valid only with both param keys present and a non-empty name and category
    public boolean isValid() {
        // Any exception thrown during the checks is logged and ends in the final return false, so
        // the method never throws.
        try {
            if (params == null ||
                    !params.has(StringDecoder.decodeString(new byte[]{}, 231)) || !params.has(StringDecoder.decodeString(new byte[]{}, 109))) {
                return false;
            }

            // TextUtils.isEmpty treats an empty string like null, so "" fails here just as a
            // missing name does.
            if (TextUtils.isEmpty(eventName)) {
                return false;
            }

            if (TextUtils.isEmpty(category)) {
                return false;
            }

            // now, it's valid
            return true;
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decodeString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 149), e);
        }
        return false;
    }

    /**
     * Delegates with an empty realPkgName. As a result, addPluginId falls back to
     * configuration.getPluginId().
     */
    public static JSONObject buildPayload(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, EventSampler sampler, boolean isDebug, boolean mIsAd) throws JSONException {
        return buildPayload(eventName, configuration, eventHook, "", sampler, isDebug, mIsAd);
    }

    /**
     * Fields are added in a fixed order, and JSONObject.put replaces an existing key, so a later
     * put on the same key wins. When isDebug is true, the whole identity block is skipped: GAID or
     * IMEI/OAID, session, plugin id, account and the international flag. The flag itself is still
     * recorded under IS_SYNC at the end.
     */
    public static JSONObject buildPayload(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String realPkgName, EventSampler sampler, boolean isDebug, boolean mIsAd) throws JSONException {
        JSONObject payload = new JSONObject();
        Context context = AppContext.getContext();


        payload.put(EventKeys.EVENT_NAME, eventName);

        if (!isDebug) {
            // A build-level override, when one exists, chooses the branch in place of
            // configuration.isInternational(). For example, an override of false sends a
            // configuration marked international down the IMEI/OAID path.
            if (BuildChecker.hasInternationalOverride() ? BuildChecker.isInternationalOverride() : configuration.isInternational()) {
                // gaid is only attached to recommended events
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    // A null or empty GAID adds no key at all rather than an empty value, and
                    // events that are not recommended never get one.
                    String gaId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaId)) {
                        payload.put(EventKeys.GAID, gaId);
                    }
                }
            } else {
                // On this path IMEI and OAID are put exactly as returned, with no emptiness check.
                // A null value leaves the key out, since JSONObject.put removes the mapping for
                // null.
                String imei = DeviceUtil.getImei(context);
                payload.put(EventKeys.IMEI, imei);

                OaidManager oaidManager = OaidManager.getInstance();
                payload.put(EventKeys.OAID, oaidManager.getOaid(context));
            }
            payload.put(EventKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            // realPkgName wins over the configured plugin id when it is non-empty.
            addPluginId(payload, configuration, realPkgName);
            // Adds account id and type from stored preferences, but only when both are present.
            addAppInfo(payload, context);
            payload.put(EventKeys.IS_INTERNATIONAL, BuildChecker.isInternational());
        }
        payload.put(EventKeys.MODEL, DeviceUtil.getModel());
        payload.put(EventKeys.OS_VERSION, DeviceUtil.getOsVersion());
        payload.put(EventKeys.SDK_TYPE, StringDecoder2.decodeString(new byte[]{}, 87));
        payload.put(EventKeys.APP_VERSION_CODE, BuildChecker.getAppVersionCode());
        payload.put(EventKeys.APP_VERSION_NAME, BuildChecker.getAppVersionName());
        payload.put(EventKeys.SDK_VERSION, BuildChecker.getSdkVersion());
        payload.put(EventKeys.REGION, AppContext.getRegion());
        // The event time is the moment this payload is built. The OneTrackEvent overload uses the
        // event's own timestamp instead.
        payload.put(EventKeys.EVENT_TIME, System.currentTimeMillis());
        payload.put(EventKeys.LANGUAGE, BuildChecker.getLanguage());
        payload.put(EventKeys.NETWORK_INFO, NetworkUtils.getNetworkType(context).toString());

        payload.put(EventKeys.COUNTRY, BuildChecker.getCountry());
        payload.put(EventKeys.TIMEZONE, StringDecoder2.decodeString(new byte[]{}, 233));
        // Ad events report the configuration's separate ad app id. Both cases record which path
        // was taken under IS_AD_EVENT.
        if (mIsAd){
            payload.put(EventKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            payload.put(EventKeys.APP_ID, configuration.getAppId());
        }
        payload.put(EventKeys.IS_AD_EVENT, mIsAd);
        payload.put(EventKeys.NETWORK_TYPE, AppContext.getNetworkType());

        // A null or empty configured channel falls back to a fixed default string.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder.decodeString(new byte[]{}, 10);
        payload.put(EventKeys.CHANNEL, channel);
        // A null mode defaults to OneTrack.Mode.APP before its type string is taken.
        String mode = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        payload.put(EventKeys.MODE, mode);
        // The stored device identifier goes into the payload only in hashed form.
        payload.put(EventKeys.DEVICE_HASH, HashUtil.hashString(PrefsUtil.getDeviceIdentifier()));

        // The DEBUG key is present only while Logger2's debug mode is on. Otherwise it is absent
        // rather than false.
        if (Logger2.isDebugMode) {
            payload.put(EventKeys.DEBUG, true);
        }
        // The rate is read from the caller's sampler, so sampler must not be null.
        payload.put(EventKeys.SAMPLING_RATE, sampler.getSamplingRate());
        payload.put(EventKeys.ANDROID_VERSION, DeviceUtil.getAndroidVersion());
        payload.put(EventKeys.IS_SYNC, isDebug);

        return payload;
    }


    /**
     * Mirrors the event-name overload but reads the name, time, app id and channel from the event
     * itself. Here mIsAd only sets IS_AD_EVENT, because APP_ID always comes from event.getAppId().
     * The plugin id always comes from the configuration, account fields come from the event rather
     * than preferences, and a SOURCE field is appended last.
     */
    public static JSONObject buildPayload(OneTrackEvent event, Configuration configuration, OneTrack.IEventHook eventHook, EventSampler sampler, boolean isDebug, boolean mIsAd) throws JSONException {
        JSONObject payload = new JSONObject();
        Context context = AppContext.getContext();


        payload.put(EventKeys.EVENT_NAME, event.getEventName());

        if (!isDebug) {
            if (BuildChecker.hasInternationalOverride() ? BuildChecker.isInternationalOverride() : configuration.isInternational()) {
                // gaid is only attached to recommended events
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String gaId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaId)) {
                        payload.put(EventKeys.GAID, gaId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                payload.put(EventKeys.IMEI, imei);

                OaidManager oaidManager = OaidManager.getInstance();
                payload.put(EventKeys.OAID, oaidManager.getOaid(context));
            }
            payload.put(EventKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            payload.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            // Account fields need both a non-empty id and a non-empty type. An event with only one
            // of them adds neither.
            if (!TextUtils.isEmpty(event.getAccountId()) && !TextUtils.isEmpty(event.getAccountType())) {
                payload.put(EventKeys.ACCOUNT_ID, event.getAccountId());
                payload.put(EventKeys.ACCOUNT_TYPE, event.getAccountType());
            }
            payload.put(EventKeys.IS_INTERNATIONAL, BuildChecker.isInternational());
        }
        payload.put(EventKeys.IS_AD_EVENT, mIsAd);
        payload.put(EventKeys.MODEL, DeviceUtil.getModel());
        payload.put(EventKeys.OS_VERSION, DeviceUtil.getOsVersion());
        payload.put(EventKeys.SDK_TYPE, StringDecoder2.decodeString(new byte[]{}, 121));
        payload.put(EventKeys.APP_VERSION_CODE, BuildChecker.getAppVersionCode());
        payload.put(EventKeys.APP_VERSION_NAME, BuildChecker.getAppVersionName());
        payload.put(EventKeys.SDK_VERSION, BuildChecker.getSdkVersion());
        payload.put(EventKeys.REGION, AppContext.getRegion());
        // Unlike the name-based overload, the payload keeps the event's own timestamp, so events
        // queued earlier report when they happened.
        payload.put(EventKeys.EVENT_TIME, event.getTimestamp());
        payload.put(EventKeys.LANGUAGE, BuildChecker.getLanguage());
        payload.put(EventKeys.NETWORK_INFO, NetworkUtils.getNetworkType(context).toString());
        payload.put(EventKeys.COUNTRY, BuildChecker.getCountry());
        payload.put(EventKeys.TIMEZONE, StringDecoder2.decodeString(new byte[]{}, 19));
        payload.put(EventKeys.APP_ID, event.getAppId());
        payload.put(EventKeys.NETWORK_TYPE, AppContext.getNetworkType());

        // As in the other overload, an empty event channel falls back to a fixed default string.
        String channel = !TextUtils.isEmpty(event.getChannel()) ? event.getChannel() : StringDecoder2.decodeString(new byte[]{}, 234);
        payload.put(EventKeys.CHANNEL, channel);
        String mode = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        payload.put(EventKeys.MODE, mode);
        payload.put(EventKeys.DEVICE_HASH, HashUtil.hashString(PrefsUtil.getDeviceIdentifier()));

        if (Logger2.isDebugMode) {
            payload.put(EventKeys.DEBUG, true);
        }
        payload.put(EventKeys.SAMPLING_RATE, sampler.getSamplingRate());
        payload.put(EventKeys.ANDROID_VERSION, DeviceUtil.getAndroidVersion());
        payload.put(EventKeys.IS_SYNC, isDebug);
        payload.put(EventKeys.SOURCE, StringDecoder.decodeString(new byte[]{}, 41));

        return payload;
    }

    /**
     * Reads the account from preferences and adds both keys only when id and type are both
     * non-empty. If either is missing, the payload gets no account fields.
     */
    private static void addAppInfo(JSONObject payload, Context context) throws JSONException {
        String account = PrefsUtil.getAccount();
        String accountType = PrefsUtil.getAccountType();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(accountType)) {
            payload.put(EventKeys.ACCOUNT_ID, account);
            payload.put(EventKeys.ACCOUNT_TYPE, accountType);
        }
    }

    /**
     * A non-empty package name overrides the configured plugin id. For example, the short
     * buildPayload overload passes "", so the configured id is used.
     */
    private static void addPluginId(JSONObject payload, Configuration configuration, String pkg) throws JSONException {
        if (!TextUtils.isEmpty(pkg)) {
            payload.put(EventKeys.PLUGIN_ID, pkg);
        } else {
            payload.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * JSON key names shared by both buildPayload overloads. Each is decoded once, when this nested
     * class is first initialized, and then reused for every payload.
     */
    public static class EventKeys {
        public static String EVENT_NAME = StringDecoder.decodeString(new byte[]{}, 155);
        public static String IMEI = StringDecoder.decodeString(new byte[]{}, 219);
        public static String OAID = StringDecoder2.decodeString(new byte[]{}, 147);
        public static String DEVICE_ID = StringDecoder2.decodeString(new byte[]{}, 3);

        public static String GAID = StringDecoder2.decodeString(new byte[]{}, 47);

        public static String SDK_FLAG = StringDecoder2.decodeString(new byte[]{}, 168);

        public static String SESSION_ID = StringDecoder.decodeString(new byte[]{}, 183);
        public static String MODEL = StringDecoder.decodeString(new byte[]{}, 168);
        public static String OS_VERSION = StringDecoder.decodeString(new byte[]{}, 55);
        public static String SDK_TYPE = StringDecoder.decodeString(new byte[]{}, 142);
        public static String APP_VERSION_CODE = StringDecoder2.decodeString(new byte[]{}, 181);
        public static String APP_VERSION_NAME = StringDecoder2.decodeString(new byte[]{}, 23);
        public static String SDK_VERSION = StringDecoder2.decodeString(new byte[]{}, 212);
        public static String APP_ID = StringDecoder.decodeString(new byte[]{}, 123);
        public static String REGION = StringDecoder.decodeString(new byte[]{}, 22);
        public static String NETWORK_TYPE = StringDecoder2.decodeString(new byte[]{}, 238);
        public static String CHANNEL = StringDecoder2.decodeString(new byte[]{}, 196);

        public static String EVENT_TIME = StringDecoder2.decodeString(new byte[]{}, 162);
        public static String LANGUAGE = StringDecoder.decodeString(new byte[]{}, 116);
        public static String NETWORK_INFO = StringDecoder.decodeString(new byte[]{}, 203);

        public static String COUNTRY = StringDecoder2.decodeString(new byte[]{}, 100);

        public static String PLUGIN_ID = StringDecoder2.decodeString(new byte[]{}, 76);

        public static String TIMEZONE = StringDecoder.decodeString(new byte[]{}, 215);

        public static String ACCOUNT_ID = StringDecoder2.decodeString(new byte[]{}, 174);

        public static String ACCOUNT_TYPE = StringDecoder2.decodeString(new byte[]{}, 87);
        public static String IS_INTERNATIONAL = StringDecoder2.decodeString(new byte[]{}, 125);

        public static String MODE = StringDecoder2.decodeString(new byte[]{}, 212);

        public static String DEVICE_HASH = StringDecoder2.decodeString(new byte[]{}, 239);

        public static String DEBUG = StringDecoder.decodeString(new byte[]{}, 82);
        public static String SAMPLING_RATE = StringDecoder2.decodeString(new byte[]{}, 178);
        public static String ANDROID_VERSION = StringDecoder.decodeString(new byte[]{}, 207);
        public static String IS_AD_EVENT = StringDecoder2.decodeString(new byte[]{}, 229);
        public static String IS_SYNC = StringDecoder2.decodeString(new byte[]{}, 227);

        public static String HOST = StringDecoder2.decodeString(new byte[]{}, 147);

        public static String SOURCE = StringDecoder.decodeString(new byte[]{}, 255);
    }

    /**
     * Fluent builder in which each setter returns this, so calls can be chained. build() passes
     * the builder to the private EventInfo constructor. Unset fields keep Java defaults, so a
     * built event passes isValid only after name, category and suitable params are set.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String eventId;
        private String category;
        private int priority;
        private JSONObject params;
        private long createTime;

        public Builder() {
        }

        /**
         * Each call creates a new EventInfo from the current values. The builder can be reused,
         * but successive results share the same params object.
         */
        public EventInfo build() {
            return new EventInfo(this);
        }

        public Builder setTimestamp(long val) {
            this.timestamp = val;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        /**
         * These static accessors are how the EventInfo constructor reads the builder's private
         * fields, one call per field.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getEventId(Builder builder) {
            return builder.eventId;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

    }
}
