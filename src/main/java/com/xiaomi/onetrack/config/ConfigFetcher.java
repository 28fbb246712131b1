/*
 * Fetches remote configuration entries for a list of keys, parses the reply and stores one cache
 * record per key. A caller enters through fetchConfig, fetchConfigs or the async posters;
 * requestConfigs sends one POST carrying device fields and a JSON list of requested keys with
 * their stored versions, then hands the body to parseResponse. parseResponse records refresh
 * deadlines in lastFetchTimes and passes the entry array to saveConfigArray, which routes each
 * entry by version and mode to a save helper. Keys the server did not return get default records,
 * and all records in one batch share a randomized expiry. A static flag keeps at most one request
 * in flight.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import app.task.ThreadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * These public and private key names are produced once, when the class is loaded; the request
     * builder and parsers use their own inline values rather than these fields.
     */
    public static final String KEY_FIELD_A = StringDecoder2.decodeString(new byte[]{}, 84);
    public static final String KEY_FIELD_B = StringDecoder2.decodeString(new byte[]{}, 76);
    public static final String KEY_FIELD_C = StringDecryptor.decryptString(new byte[]{}, 91);
    public static final String KEY_FIELD_D = StringDecoder2.decodeString(new byte[]{}, 210);
    public static final String KEY_FIELD_E = StringDecoder2.decodeString(new byte[]{}, 241);
    public static final String KEY_FIELD_F = StringDecoder2.decodeString(new byte[]{}, 165);
    public static final String KEY_FIELD_G = StringDecryptor.decryptString(new byte[]{}, 223);
    public static final String KEY_FIELD_H = StringDecryptor.decryptString(new byte[]{}, 78);

    private static final String KEY_FIELD_I = StringDecryptor.decryptString(new byte[]{}, 14);
    private static final String KEY_FIELD_K = StringDecoder2.decodeString(new byte[]{}, 252);
    private static final String KEY_FIELD_L = StringDecryptor.decryptString(new byte[]{}, 62);
    private static final String KEY_FIELD_M = StringDecoder2.decodeString(new byte[]{}, 54);

    private static final String KEY_FIELD_N = StringDecoder2.decodeString(new byte[]{}, 76);

    private static final String KEY_FIELD_O = StringDecryptor.decryptString(new byte[]{}, 95);

    private static final String KEY_FIELD_P = StringDecoder2.decodeString(new byte[]{}, 149);

    private static final String KEY_FIELD_Q = StringDecryptor.decryptString(new byte[]{}, 81);

    private static final int MODE_DISABLED = 0;
    private static final int MODE_ENABLED = 1;
    private static final int MODE_PARTIAL = 2;
    /**
     * 172800000 ms is 48 hours; isCacheExpired treats a stored expiry further ahead of now than
     * this as invalid.
     */
    private static final long CACHE_TTL_MS = 172800000;
    /**
     * 1800000 ms is 30 minutes, both the spacing markFetched writes into lastFetchTimes and the
     * furthest ahead a deadline may sit before isRefreshDue distrusts it.
     */
    private static final long REFRESH_INTERVAL_MS = 1800000;
    private static final int MIN_SAMPLE_RATE = 0;
    private static final int MAX_SAMPLE_RATE = 100;

    /**
     * Guards requestConfigs: a call that arrives while another request is running returns without
     * sending, so its keys are dropped rather than queued.
     */
    private static AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Maps a config key to the time after which it may be fetched again, that is, the fetch time
     * plus REFRESH_INTERVAL_MS.
     */
    private static ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and only hands the work to
     * ThreadManager.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> failedKeys = new ConcurrentHashMap<>();

    /**
     * Turns what-0 messages carrying a config name into a MessageTask on the background pool; any
     * other what is only logged.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            com.xiaomi.onetrack.util.Logger2.info(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder2.decodeString(new byte[]{}, 34) + msg.what);
            if (msg.what == 0) {
                // A what-0 message without an object posts nothing and only logs.
                if (msg.obj != null) {
                    try {
                        // The cast throws if obj is not a String; the catch logs it instead of
                        // letting it reach the main looper.
                        String configName = (String) msg.obj;
                        com.xiaomi.onetrack.util.Logger2.info(StringDecryptor.decryptString(new byte[]{}, 182), StringDecryptor.decryptString(new byte[]{}, 191) + configName);
                        ThreadManager.getInstance().post(new MessageTask(this, configName));
                    } catch (Exception e) {
                        com.xiaomi.onetrack.util.Logger2.error(StringDecryptor.decryptString(new byte[]{}, 168), StringDecoder2.decodeString(new byte[]{}, 184) + e.getMessage());
                    }
                } else {
                    com.xiaomi.onetrack.util.Logger2.info(StringDecoder2.decodeString(new byte[]{}, 241), StringDecryptor.decryptString(new byte[]{}, 213));
                }
            }
        }
    }

    /**
     * @return the failedKeys
     */
    public static ConcurrentHashMap<String, Boolean> getFailedKeys() {
        return failedKeys;
    }

    /**
     * @return the handler
     */
    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Checks only the refresh deadline, not the network or the stored record, unlike fetchConfig.
     */
    public static boolean shouldFetchKey(String str) {
        return isRefreshDue(str);
    }

    /**
     * Returns false while offline so no request is attempted, and true when no record exists.
     * Otherwise the record counts as expired when its timestamp has passed, or when it lies more
     * than 48 hours ahead, which catches a clock moved backwards: with now at 1000 and a stored
     * timestamp of 1000 + 50 hours, the second test is true.
     */
    private static boolean isCacheExpired(String str) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 229));
            return false;
        }
        CacheRecord record = ConfigManager.getInstance().getEntry(str);
        if (record == null) {
            return true;
        }
        return record.timestamp < System.currentTimeMillis() || record.timestamp - System.currentTimeMillis() > CACHE_TTL_MS;
    }

    /**
     * The stored value is a deadline. Example: fetched at 1000 ms, stored 1000 + 1800000; at
     * 500000 ms the difference is positive and below the interval, so not due; at 2000000 ms it is
     * negative, so due. A deadline more than 30 minutes ahead also counts as due.
     */
    private static boolean isRefreshDue(String str) {
        Long l = lastFetchTimes.get(str);
        return l == null || l.longValue() - System.currentTimeMillis() < 0 || l.longValue() - System.currentTimeMillis() > REFRESH_INTERVAL_MS;
    }

    /**
     * Skips the cache check that fetchConfig applies and always goes to requestConfigs.
     */
    public static void fetchConfigs(List list) {
        requestConfigs(list);
    }

    public static void fetchConfig(String str) {
        // When the cached record is still valid or the device is offline, nothing is sent and a
        // log line is written.
        if (isCacheExpired(str)) {
            List<String> arrayList = new ArrayList();
            arrayList.add(str);
            requestConfigs(arrayList);
            return;
        }
        Logger2.info(StringDecoder2.decodeString(new byte[]{}, 18), StringDecoder2.decodeString(new byte[]{}, 214));
    }

    /**
     * Builds a JSON array with one object per key holding the key and the version ConfigManager
     * has stored for it. If building fails part way, the entries already added are still returned.
     */
    private static String buildRequestJson(List<String> keys) {
        JSONObject item;
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                // one entry object per requested key
                item = new JSONObject();
                String key = keys.get(i);
                String encryptString = StringDecryptor.decryptString(new byte[]{}, 162);
                String str = StringDecryptor.decryptString(new byte[]{}, 67);
                item.put(encryptString, key);
                int intValue = ConfigManager.getInstance().getIntValue(key);
                item.put(str, intValue);
                result.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Runs a FetchTask for the key on ThreadManager so the caller does not block on the network.
     */
    public static void fetchConfigAsync(String index) {
        ThreadManager.getInstance().post(new FetchTask(index));
    }

    /**
     * An empty body or a non-zero status field leaves lastFetchTimes unchanged, so those keys stay
     * due; parse errors are caught and logged.
     */
    public static void parseResponse(String response, List<String> index) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
            if (json.optInt(StringDecryptor.decryptString(new byte[]{}, 56)) != 0) {
                return;
            }
            // Deadlines are written before saving, so a failure while saving entries still holds
            // these keys back for 30 minutes.
            markFetched(index);
            saveConfigArray(json.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 93)).optJSONArray(StringDecoder2.decodeString(new byte[]{}, 244)), index);
        } catch (Exception e) {
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 206), StringDecryptor.decryptString(new byte[]{}, 74) + e.toString());
        }
    }

    /**
     * Every key gets the same deadline, the current time plus 30 minutes.
     */
    private static void markFetched(List<String> index) {
        if (index == null || index.size() == 0) {
            return;
        }
        for (int i = 0; i < index.size(); i++) {
            lastFetchTimes.put(index.get(i), System.currentTimeMillis() + REFRESH_INTERVAL_MS);
        }
    }

    /**
     * The request runs on the calling thread, so callers reach it through background tasks such as
     * FetchTask.
     */
    private static void requestConfigs(List<String> list) {
        Logger2.info(StringDecryptor.decryptString(new byte[]{}, 68), StringDecoder2.decodeString(new byte[]{}, 190) + list.toString());
        // A disabled build check ends the call before the flag is taken or anything is sent.
        if (BuildChecker.isDisabled(StringDecoder2.decodeString(new byte[]{}, 156))) {
            return;
        }
        // Only the caller that flips the flag from false to true sends; the finally block always
        // resets it, even after an exception.
        if (fetching.compareAndSet(false, true)) {
            Map<String, String> hashMap = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                hashMap.put(StringDecoder2.decodeString(new byte[]{}, 178), OaidManager.getInstance().getOaid(context));
                String str = StringDecoder2.decodeString(new byte[]{}, 173);
                hashMap.put(str, BuildChecker.getDeviceId());
                String str2 = StringDecryptor.decryptString(new byte[]{}, 65);
                hashMap.put(str2, BuildChecker.getModel());
                String str3 = StringDecryptor.decryptString(new byte[]{}, 255);
                String str4;
                // One parameter takes one of two values depending on whether BuildChecker reports
                // the platform variant.
                if (BuildChecker.isMiui()) {
                    str4 = StringDecoder2.decodeString(new byte[]{}, 77);
                } else {
                    str4 = StringDecryptor.decryptString(new byte[]{}, 27);
                }
                hashMap.put(str3, str4);
                str4 = StringDecryptor.decryptString(new byte[]{}, 224);
                hashMap.put(str4, StringDecryptor.decryptString(new byte[]{}, 4));
                str4 = StringDecryptor.decryptString(new byte[]{}, 88);
                hashMap.put(str4, AppContext.getAppKey());
                String str5 = StringDecryptor.decryptString(new byte[]{}, 99);
                hashMap.put(str5, BuildChecker.getRegion());
                String str6 = StringDecoder2.decodeString(new byte[]{}, 205);
                hashMap.put(str6, DeviceUtil.getDeviceInfo());
                String str7 = StringDecoder2.decodeString(new byte[]{}, 158);
                hashMap.put(str7, BuildChecker.getRomVersion());
                String str8 = StringDecoder2.decodeString(new byte[]{}, 128);
                // The per-key list from buildRequestJson goes into the parameters, so the server
                // sees which version of each key is held.
                hashMap.put(str8, buildRequestJson(list));
                str8 = StringDecoder2.decodeString(new byte[]{}, 36);
                hashMap.put(str8, AppContext.getChannel());
                str8 = StringDecryptor.decryptString(new byte[]{}, 53);
                hashMap.put(str8, StringDecryptor.decryptString(new byte[]{}, 121));
                str8 = StringDecryptor.decryptString(new byte[]{}, 178);
                hashMap.put(str8, StringDecryptor.decryptString(new byte[]{}, 170));
                str8 = com.xiaomi.onetrack.util.ConfigManager.getInstance().getBaseUrl();
                String str9 = StringDecoder2.decodeString(new byte[]{}, 168);
                Logger2.info(str9, StringDecryptor.decryptString(new byte[]{}, 29) + str8);
                // The third argument is passed as true; the response body is logged and then
                // parsed with the same key list that was requested.
                str9 = HttpClient.postWithParams(str8, hashMap, true);
                String str10 = StringDecoder2.decodeString(new byte[]{}, 134);
                Logger2.info(str10, StringDecoder2.decodeString(new byte[]{}, 180) + str9);
                // parseResponse may remove entries from list, so a caller that keeps the list can
                // see it shrink.
                parseResponse(str9, list);
            } catch (Exception e) {
                String str11 = StringDecryptor.decryptString(new byte[]{}, 208);
                Logger2.error(str11, StringDecoder2.decodeString(new byte[]{}, 43) + e.getMessage());
            } finally {
                fetching.set(false);
            }
        }
    }

    /**
     * The expiry is computed once for the whole batch: now plus one day plus a random 0 to
     * 86399999 ms, so records fetched together expire together while different batches spread over
     * a second day.
     */
    private static void saveConfigArray(JSONArray array, List<String> index) throws JSONException {
        Logger2.info(StringDecoder2.decodeString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 122));
        // expiry: one day plus a random spread of up to one more day
        long currentTimeMillis = (System.currentTimeMillis() + 86400000) + ((long) new Random().nextInt(86400000));
        // A null or empty array stores default records for every requested key.
        if (array == null || array.length() <= 0) {
            saveDefaultConfigs(index, currentTimeMillis);
            return;
        }
        List<String> arrayList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject optJSONObject = array.optJSONObject(i);
            String str = StringDecryptor.decryptString(new byte[]{}, 200);
            // Entries that are not objects or have an empty name are skipped and count as not
            // returned.
            String str2 = optJSONObject == null ? "" : optJSONObject.optString(str);
            str = StringDecryptor.decryptString(new byte[]{}, 23);
            Logger2.info(str, StringDecoder2.decodeString(new byte[]{}, 114) + str2);
            if (!TextUtils.isEmpty(str2)) {
                arrayList.add(str2);
                saveConfigEntry(str2, optJSONObject, currentTimeMillis);
            }
        }
        // arrayList holds the names the server returned; saveRemovedKeys gives defaults to the
        // requested keys missing from it.
        saveRemovedKeys(index, currentTimeMillis, arrayList);
    }

    /**
     * Compares the version in the entry against the one stored for the key and picks a save
     * helper.
     */
    private static void saveConfigEntry(String str, JSONObject jSONObject, long j) throws JSONException {
        int i;
        String str2;
        if (jSONObject == null) {
            i = 0;
        } else {
            i = jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 235));
        }
        int storedVersion = ConfigManager.getInstance().getIntValue(str);
        str2 = StringDecoder2.decodeString(new byte[]{}, 167);
        Logger2.info(str2, StringDecoder2.decodeString(new byte[]{}, 22) + storedVersion + StringDecryptor.decryptString(new byte[]{}, 222) + i);
        // Full data is saved only when nothing usable is stored (version 0 or less) or the remote
        // version is newer. Example: stored 3 and remote 5 saves; stored 5 and remote 5 falls
        // through to saveUnruledEntry.
        if (storedVersion <= 0 || i > storedVersion) {
            int mode;
            if (jSONObject != null) {
                mode = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 205));
            } else {
                mode = -1;
            }
            str2 = StringDecryptor.decryptString(new byte[]{}, 95);
            Logger2.info(str2, StringDecryptor.decryptString(new byte[]{}, 135) + mode);
            // Modes 0 and 1 share the sampled path and 2 uses the ruled path; any other mode,
            // including a missing one, saves nothing and only logs.
            if (mode == 0 || mode == 1) {
                saveSampledEntry(jSONObject, j, i);
                return;
            } else if (mode == 2) {
                saveRuledEntry(jSONObject, j);
                return;
            } else {
                str2 = StringDecryptor.decryptString(new byte[]{}, 74);
                Logger2.info(str2, StringDecoder2.decodeString(new byte[]{}, 136));
                return;
            }
        }
        // When the stored version is current, a record with just the key and the new expiry is
        // written, so the entry is not fetched again until it expires.
        saveUnruledEntry(jSONObject, j);
    }

    /**
     * Saves an entry only if one required field is present. Its extras are the merge of stored and
     * incoming rule arrays, and may be null if the merge threw.
     */
    private static void saveRuledEntry(JSONObject jSONObject, long j) {
        List<CacheRecord> arrayList = new ArrayList();
        if (jSONObject == null || !jSONObject.has(StringDecoder2.decodeString(new byte[]{}, 73))) {
            Logger2.info(StringDecoder2.decodeString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 134));
        } else {
            CacheRecord record = new CacheRecord();
            record.data = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 101));
            record.key = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 255));
            // version holds the sample rate from parseSampleRate, not the config version.
            record.version = (long) parseSampleRate(jSONObject);
            record.timestamp = j;
            record.extras = mergeFilterRules(record.key, jSONObject);
            arrayList.add(record);
        }
        if (arrayList.isEmpty()) {
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 51), StringDecryptor.decryptString(new byte[]{}, 192));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        }
    }


    /**
     * Writes only the key and expiry; data, version and extras are left at their defaults.
     */
    private static void saveUnruledEntry(JSONObject jSONObject, long j) {
        List<CacheRecord> arrayList = new ArrayList();
        if (jSONObject != null) {
            CacheRecord record = new CacheRecord();
            record.key = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 163));
            record.timestamp = j;
            arrayList.add(record);
        }
        if (arrayList.isEmpty()) {
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 136), StringDecoder2.decodeString(new byte[]{}, 196));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        }
    }


    /**
     * The version argument is not stored; version again holds the sample rate.
     */
    private static void saveSampledEntry(JSONObject jSONObject, long j, int i) throws JSONException {
        List<CacheRecord> arrayList = new ArrayList();
        if (jSONObject != null) {
            CacheRecord record = new CacheRecord();
            record.data = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 240));
            record.key = jSONObject.optString(StringDecoder2.decodeString(new byte[]{}, 58));
            record.version = (long) parseSampleRate(jSONObject);
            record.timestamp = j;
            // keep previously stored rules when the server sends none
            if (!jSONObject.has(StringDecryptor.decryptString(new byte[]{}, 107))) {
                CacheRecord existing = ConfigManager.getInstance().getEntry(record.key);
                if (existing != null) {
                    JSONObject jSONObject2 = existing.extras;
                    if (jSONObject2 != null && jSONObject2.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 177)) != null) {
                        JSONArray optJSONArray = existing.extras.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 156));
                        jSONObject.put(StringDecryptor.decryptString(new byte[]{}, 142), optJSONArray);
                    }
                }
            }
            // The incoming JSON object itself, including anything copied in above, becomes the
            // record's extras.
            record.extras = jSONObject;
            arrayList.add(record);
        }
        if (arrayList.isEmpty()) {
            Logger2.info(StringDecoder2.decodeString(new byte[]{}, 104), StringDecoder2.decodeString(new byte[]{}, 213));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        }
    }

    /**
     * A missing field gives 100; a value outside 0 to 100, such as 150 or -5, also gives 100, so
     * the result is always between 0 and 100 inclusive.
     */
    private static int parseSampleRate(JSONObject jSONObject) {
        try {
            int optInt = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 159), 100);
            if (optInt >= 0 && optInt <= 100) {
                return optInt;
            }
        } catch (Exception e) {
            String str = StringDecoder2.decodeString(new byte[]{}, 46);
            Logger2.info(str, StringDecryptor.decryptString(new byte[]{}, 168) + e.getMessage());
        }
        return MAX_SAMPLE_RATE;
    }

    /**
     * Writes the merged array back into the incoming JSON and returns that object; on any
     * exception it logs and returns null, which the ruled path stores as extras.
     */
    private static JSONObject mergeFilterRules(String str, JSONObject jSONObject) {
        try {
            CacheRecord record = ConfigManager.getInstance().getEntry(str);
            // With no stored record, or no extras, the merge starts from null and the result is
            // just the filtered incoming items.
            JSONArray optJSONArray = record != null && record.extras != null ? record.extras.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 236)) : null;
            JSONArray optJSONArray_ = jSONObject.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 151));
            jSONObject.put(StringDecryptor.decryptString(new byte[]{}, 119), mergeJsonArrays(optJSONArray, optJSONArray_));
            return jSONObject;
        } catch (Exception e) {
            String str2 = StringDecryptor.decryptString(new byte[]{}, 93);
            Logger2.error(str2, StringDecoder2.decodeString(new byte[]{}, 37) + e.toString());
        }
        return null;
    }

    /**
     * Works in place on array1, the array held by the stored record. For each incoming item, the
     * first stored item whose string field matches is removed, then the incoming item is appended
     * if it passes the field test.
     */
    private static JSONArray mergeJsonArrays(JSONArray array1, JSONArray array2) {
        JSONArray jSONArray = array1;
        int i = 0;
        while (array2 != null) {
            try {
                if (i >= array2.length()) {
                    break;
                }
                JSONObject optJSONObject = array2.optJSONObject(i);
                String str = StringDecryptor.decryptString(new byte[]{}, 244);
                String optString = optJSONObject.optString(str);
                // drop the stored entry that the new one replaces
                int i2 = 0;
                // Only the first match is removed. Example: stored [a, b] and incoming [b] gives
                // [a] after removal, then [a, b-new] after the append, so the replaced item moves
                // to the end.
                while (jSONArray != null && i2 < jSONArray.length()) {
                    String optString2 = jSONArray.optJSONObject(i2).optString(StringDecryptor.decryptString(new byte[]{}, 227));
                    if (TextUtils.equals(optString, optString2)) {
                        jSONArray.remove(i2);
                        break;
                    }
                    i2++;
                }
                // An incoming item that fails this test is not appended, so it only removes the
                // matching stored item.
                if (!optJSONObject.has(StringDecoder2.decodeString(new byte[]{}, 64)) || (optJSONObject.has(StringDecoder2.decodeString(new byte[]{}, 18)) && !TextUtils.equals(optJSONObject.optString(StringDecoder2.decodeString(new byte[]{}, 88)), StringDecryptor.decryptString(new byte[]{}, 113)))) {
                    // The result array is created lazily, so both inputs being null or empty
                    // returns null.
                    if (jSONArray == null) {
                        jSONArray = new JSONArray();
                    }
                    jSONArray.put(optJSONObject);
                }
                i++;
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decodeString(new byte[]{}, 11), StringDecryptor.decryptString(new byte[]{}, 175) + e.toString());
                // An exception, such as a non-object element, stops the merge and returns the
                // items merged so far.
                return jSONArray;
            }
        }
        return jSONArray;
    }

    /**
     * Runs only when the returned count differs from the requested count: requested [a, b, c] with
     * returned [a] leaves [b, c] in list and saves defaults for them. removeAll edits the caller's
     * list in place.
     */
    private static void saveRemovedKeys(List<String> list, long startTime, List<String> allKeys) {
        try {
            if (list.size() != allKeys.size()) {
                list.removeAll(allKeys);
                saveDefaultConfigs(list, startTime);
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 0) + e.toString());
        }
    }

    /**
     * Each key gets a record with version 100, the same value parseSampleRate falls back to, and
     * the batch expiry; records go to ConfigManager in one call.
     */
    private static void saveDefaultConfigs(List<String> configList, long timestamp) {
        try {
            List<CacheRecord> records = new ArrayList();
            for (int i = 0; i < configList.size(); i++) {
                CacheRecord record = new CacheRecord();
                record.key = configList.get(i);
                record.version = 100;
                record.timestamp = timestamp;
                records.add(record);
            }
            ConfigManager.getInstance().saveEntriesAsync(records);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decodeString(new byte[]{}, 158), StringDecryptor.decryptString(new byte[]{}, 59) + e.toString());
        }
    }

    /**
     * Hands the JSON to a ReportScheduleTask on ThreadManager and returns at once.
     */
    public static void postConfigAsync(JSONObject json) {
        ThreadManager.getInstance().post(new ReportScheduleTask(json));
    }
}
