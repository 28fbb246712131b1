/*
 * Fetches a remote reporting configuration, stores it in preferences and serves per-event
 * reporting intervals. fetchIfNeeded asks isConfigExpired and, if the config is stale, calls
 * requestConfig. requestConfig posts device and build parameters to ConfigManager's server URL and
 * passes the reply to saveConfig. saveConfig applies the nested config, stores the response and
 * version, and schedules the next fetch one to two days ahead. getIntervals parses the stored JSON
 * once into a static cache and falls back to defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.task.ThreadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端上报间隔配置管理类
 *
 */
public class IntervalConfig {

    /**
     * Filled by the first successful parse in getIntervals and never cleared here. Configs saved
     * later therefore do not change the intervals that are returned.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();
    private static final String timestampKey = StringDecoder.decode(new byte[]{}, 100);
    public static final String requestKey = StringDecoder.decode(new byte[]{}, 130);
    private static final String lastUpdateKey = StringDecoder2.decodeString(new byte[]{}, 32);
    private static final String responseKey = StringDecoder.decode(new byte[]{}, 252);
    private static final String versionKey = StringDecoder2.decodeString(new byte[]{}, 104);
    /**
     * 2 * 24 * 60 * 60 * 1000. A stored next-fetch time further ahead than this counts as expired.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;

    /**
     * 在后台执行配置拉取任务
     */
    public static void scheduleFetch() {
        // ConfigFetchTask runs on ThreadManager's thread, so the network request does not block
        // the caller.
        ThreadManager.getInstance().post(new ConfigFetchTask());
    }

    public static void fetchIfNeeded() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 99));
        }
    }

    /**
     * 获取各事件的上报间隔配置，无配置时返回默认值
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            // Once the cache holds any entry, it is returned directly without rereading
            // preferences.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            final String configJson = PrefsUtil.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                // If the array key is absent, optJSONArray gives null and the length call below
                // throws. The catch logs this and the method returns the defaults.
                final JSONArray configArray = new JSONObject(configJson).optJSONArray(StringDecoder.decode(new byte[]{}, 176));
                for (int i = 0; i < configArray.length(); i++) {
                    final JSONObject item = configArray.getJSONObject(i);
                    final int eventId = item.optInt(StringDecoder2.decodeString(new byte[]{}, 210));
                    final int interval = item.optInt(StringDecoder.decode(new byte[]{}, 163));
                    // optInt yields 0 for a missing field, so entries with a missing or
                    // non-positive id or interval are dropped. For example, {id 2, interval 0}
                    // adds nothing.
                    if (eventId > 0 && interval > 0) {
                        intervalCache.put(eventId, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 126), StringDecoder2.decodeString(new byte[]{}, 124) + e.toString());
        }

        // Callers receive the shared cache itself when it is filled, but a fresh default map on
        // every call otherwise.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    public static void forceFetch() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        if (!com.xiaomi.onetrack.network.NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder.decode(new byte[]{},
                    98), StringDecoder2.decodeString(new byte[]{}, 255));
            // When offline, report the config as not expired so that no request is attempted.
            return false;
        }

        if (TextUtils.isEmpty(PrefsUtil.getConfigJson())) {
            // Nothing stored yet always triggers a fetch.
            return true;
        }

        final long nextInterval = PrefsUtil.getNextFetchTime();

        // Example: with now = 0 and next = 200,000,000, the gap exceeds 172,800,000, so the config
        // refetches. saveConfig never schedules more than 48 h ahead, so such a gap can only come
        // from a clock change.
        return nextInterval < System.currentTimeMillis() || nextInterval - System.currentTimeMillis() > TWO_DAYS_MILLIS;
    }

    private static void requestConfig() {
        // No request is made when BuildChecker.isDisabled returns true for the decoded key.
        if (BuildChecker.isDisabled(StringDecoder2.decodeString(new byte[]{}, 190))) {
            return;
        }

        final Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            // The parameters combine OaidManager, BuildChecker, AppContext and DeviceUtil values
            // with constant strings. One value is picked from two constants by isGlobalBuild.
            params.put(StringDecoder.decode(new byte[]{}, 12), OaidManager.getInstance().getOaid(context));
            params.put(StringDecoder2.decodeString(new byte[]{}, 40),
                    BuildChecker.getModel());
            params.put(StringDecoder2.decodeString(new byte[]{}, 251),
                    BuildChecker.getCountry());
            params.put(StringDecoder.decode(new byte[]{},
                    244), BuildChecker.isGlobalBuild() ? StringDecoder.decode(new byte[]{}, 159) : StringDecoder.decode(new byte[]{}, 13));
            params.put(StringDecoder2.decodeString(new byte[]{},
                    152), StringDecoder2.decodeString(new byte[]{},
                    132));
            params.put(StringDecoder.decode(new byte[]{}, 15), AppContext.getParamKey());
            params.put(StringDecoder2.decodeString(new byte[]{}, 164), BuildChecker.getAndroidVersion());
            params.put(StringDecoder2.decodeString(new byte[]{}, 110), DeviceUtil.DeviceID());
            params.put(StringDecoder2.decodeString(new byte[]{}, 92), BuildChecker.getAndroidId());
            params.put(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 102));
            final String configServerUrl = ConfigManager.getInstance().getServerUrl();
            // The reply is logged with the URL, then handed to saveConfig. Only IOException is
            // caught here; other exceptions reach the caller.
            final String response = HttpClient.postWithParams(configServerUrl, params, true);
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 54) + configServerUrl + StringDecoder.decode(new byte[]{}, 213) + response);
            saveConfig(response);

        } catch (IOException e) {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 155), StringDecoder2.decodeString(new byte[]{}, 244) + e.toString());
        }
    }

    /**
     * Used only while the cache is empty: event 1 gets 1000, event 2 gets 15000, and event 3 gets
     * 900000 (15 * 60 * 1000).
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> defaultValues = new HashMap<>();
        defaultValues.put(1, 1000);
        defaultValues.put(2, 15000);
        defaultValues.put(3, 15 * 60 * 1000);
        return defaultValues;
    }

    private static void saveConfig(String responseJson) {
        // An empty or null reply leaves the stored config and the next fetch time untouched.
        if (TextUtils.isEmpty(responseJson)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(responseJson);
            // A status of 0 is handled as success, and a missing status also reads as 0. Any other
            // value changes nothing.
            if (jsonObj.optInt(StringDecoder.decode(new byte[]{}, 109)) == 0) {
                String version = jsonObj.optString(StringDecoder2.decodeString(new byte[]{}, 73));
                final JSONObject responseObj = jsonObj.optJSONObject(StringDecoder.decode(new byte[]{}, 212));
                if (responseObj != null) {
                    JSONObject config = responseObj.optJSONObject(StringDecoder.decode(new byte[]{}, 122));
                    if (config != null) {
                        // The nested config is applied to ConfigManager before the response is
                        // persisted.
                        ConfigManager.getInstance().applyConfig(config);
                    }

                    PrefsUtil.saveConfigJson(responseObj.toString());
                    PrefsUtil.saveConfigVersion(version);
                }
                // The next fetch is now + 24 h + a random value below 24 h; for example, 3,600,000
                // schedules it 25 h ahead. This is set even when the response object is missing.
                PrefsUtil.saveNextFetchTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + new Random().nextInt(24 * 60 * 60 * 1000));
            }

        } catch (JSONException e) {
            Logger2.log(StringDecoder2.decodeString(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 49) + e.toString());
        }
    }
}
