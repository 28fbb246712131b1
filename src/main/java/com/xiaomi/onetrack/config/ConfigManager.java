/*
 * Keeps configuration records in an in-memory cache by key, backed by a SQLite table reached
 * through DatabaseHelper. Reads go through getEntry or findItem, which call loadEntry when a key
 * is not cached or is flagged in pendingRefresh. loadEntry posts a RecordQueryTask through
 * HandlerHolder and waits up to five seconds for the result. Writes go the other way:
 * writeEntries, reachable from outside through persistEntries, upserts a batch in one transaction
 * and flags each key so the next read reloads it. The typed getters then read fields from a
 * record's extras JSON, or from a named item in an array inside it, and return defaults on any
 * gap.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.db.HandlerHolder;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the constructor is private, so the instance built by
 * InstanceHolder is the only one.
 */
public class ConfigManager {

    /**
     * Returned by getLimit when the id is empty, the record cannot be loaded or an exception
     * occurs; parseLimit also uses it as its fallback.
     */
    private static final int DEFAULT_LIMIT = 100;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why getEntry and findItem return
     * early on empty ids and loadEntry stores only non-null records.
     */
    private ConcurrentHashMap<String, CacheRecord> configs = new ConcurrentHashMap<>();
    // Keys whose stored record changed and must be reloaded before the next read
    private ConcurrentHashMap<String, Boolean> pendingRefresh = new ConcurrentHashMap<>();
    /**
     * Created once in the constructor and handed to other classes through getDbHelper.
     */
    private DatabaseHelper dbHelper;

    /**
     * Runs when InstanceHolder is first initialized, so AppContext must already hold a context by
     * the first getInstance call.
     */
    private ConfigManager() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Reads an int field with a default of 100 and replaces anything outside 0..100 with 100: -5
     * becomes 100, 250 becomes 100, and 0 and 100 are kept. A null json throws inside the try, is
     * logged, and DEFAULT_LIMIT is returned.
     */
    private static int parseLimit(JSONObject json) {
        int limit = DEFAULT_LIMIT;
        try {
            limit = json.optInt(StringDecoder.decrypt(new byte[]{}, 39), 100);
            if (limit < 0 || limit > 100) {
                limit = 100;
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.decodeString(new byte[]{}, 182), StringDecoder.decrypt(new byte[]{}, 211) + e.getMessage());
        }
        return limit;
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Static bridge that runs the private writeEntries on the given instance; the database work
     * happens on whichever thread calls it.
     */
    public static void persistEntries(ConfigManager manager, ArrayList<CacheRecord> entries) {
        manager.writeEntries(entries);
    }

    public static DatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    public static int readLimit(JSONObject json) {
        return parseLimit(json);
    }

    /**
     * Returns "" when the record or its extras are missing; optString also gives "" when the field
     * is absent.
     */
    public String getString(String configId) {
        CacheRecord config = getEntry(configId);
        return config != null && config.extras != null
                ? config.extras.optString(StringDecoder.decrypt(new byte[]{}, 33))
                : "";
    }

    /**
     * Returns 0 when the record or extras are missing; optInt also gives 0 when the field is
     * absent or not numeric.
     */
    public int getIntValue(String configId) {
        CacheRecord config = getEntry(configId);
        return config != null && config.extras != null
                ? config.extras.optInt(StringDecoder2.decodeString(new byte[]{}, 65))
                : 0;
    }

    /**
     * A cached record whose data is null yields null here, not "".
     */
    public String getValue(String configId) {
        CacheRecord config = getEntry(configId);
        return config != null ? config.data : "";
    }

    /**
     * The has check makes an absent key return false, and optBoolean gives false for values that
     * are not booleans. Any exception is logged and also results in false.
     */
    public boolean getFlag(String configId, String key) {
        try {
            CacheRecord config = getEntry(configId);
            if (config != null && config.extras != null && config.extras.has(key)) {
                return config.extras.optBoolean(key);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decodeString(new byte[]{}, 112), StringDecoder.decrypt(new byte[]{}, 201) + e.toString());
        }

        return false;
    }

    /**
     * Uses the same reload rule as getEntry, then scans the array in extras in order and returns
     * the first object whose name field equals name. If an element is not an object, getJSONObject
     * throws and the scan ends with null.
     */
    private JSONObject findItem(String configId, String name) {
        if (TextUtils.isEmpty(configId) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // && binds tighter than ||, so a reload happens when the key is uncached or its flag
            // is true. The containsKey test keeps get from unboxing a null Boolean.
            if (configs.get(configId) == null || pendingRefresh.containsKey(configId) && pendingRefresh.get(configId)) {
                loadEntry(configId);
            }
            CacheRecord config = configs.get(configId);
            if (config != null && config.extras != null) {
                JSONArray items = config.extras.optJSONArray(StringDecoder.decrypt(new byte[]{}, 16));
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (TextUtils.equals(name, item.optString(StringDecoder.decrypt(new byte[]{}, 105)))) {
                            if (Logger2.DEBUG) {
                                Logger2.d(StringDecoder2.decodeString(new byte[]{}, 145), StringDecoder.decrypt(new byte[]{}, 61) + (item != null ? item.toString() : ""));
                            }
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decrypt(new byte[]{}, 186), StringDecoder2.decodeString(new byte[]{}, 73) + e.toString());
        }
        return null;
    }

    /**
     * Each record is checked with a row count on its key, then updated if a row exists or inserted
     * if not. extras and data are put only when non-null, so an update leaves those stored columns
     * unchanged when the record's fields are null.
     */
    private void writeEntries(ArrayList<CacheRecord> configs) {
        SQLiteDatabase db = null;
        try {
            try {
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                String whereClause = StringDecoder.decrypt(new byte[]{}, 108);
                for (CacheRecord config : configs) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder2.decodeString(new byte[]{}, 72), config.key);
                    values.put(StringDecoder.decrypt(new byte[]{}, 67), config.timestamp);
                    if (config.extras != null) {
                        values.put(StringDecoder.decrypt(new byte[]{}, 214), config.extras.toString());
                    }
                    if (config.data != null) {
                        values.put(StringDecoder.decrypt(new byte[]{}, 159), config.data);
                    }
                    long rows = DatabaseUtils.queryNumEntries(db, StringDecoder2.decodeString(new byte[]{}, 42), whereClause, new String[]{
                            config.key
                    });
                    if (rows > 0) {
                        int count = db.update(StringDecoder2.decodeString(new byte[]{}, 107), values, whereClause, new String[]{
                                config.key
                        });
                        Logger2.d(StringDecoder2.decodeString(new byte[]{}, 57), StringDecoder2.decodeString(new byte[]{}, 200) + count);
                    } else {
                        long rowNumber = db.insert(StringDecoder2.decodeString(new byte[]{}, 233), null, values);
                        Logger2.d(StringDecoder2.decodeString(new byte[]{}, 61), StringDecoder2.decodeString(new byte[]{}, 77) + rowNumber);
                    }
                    // Flags the key before the commit; if a later record fails, the batch rolls
                    // back but the keys already flagged still trigger a reload on their next read.
                    pendingRefresh.put(config.key, true);
                }
                // Reached only after every record was written; endTransaction then commits.
                // Without this call endTransaction rolls back the whole batch.
                db.setTransactionSuccessful();
            } catch (Exception e2) {
                Logger2.e(StringDecoder.decrypt(new byte[]{}, 8), StringDecoder.decrypt(new byte[]{}, 164), e2);
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e3) {
                        Logger2.e(StringDecoder.decrypt(new byte[]{}, 21), StringDecoder.decrypt(new byte[]{}, 28) + e3);
                    }
                }
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    Logger2.e(StringDecoder.decrypt(new byte[]{}, 10), StringDecoder.decrypt(new byte[]{}, 148) + e4);
                }
            }
            throw th;
        }
        // Normal path: the success flag is set, so this commits.
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Logger2.e(StringDecoder.decrypt(new byte[]{}, 251), StringDecoder.decrypt(new byte[]{}, 252) + e);
            }
        }
    }

    /**
     * Returns defaultValue when no item matches, and also when getInt throws because the field is
     * missing or not convertible.
     */
    public int getIntOr(String configId, String name, String key, int defaultValue) {
        try {
            JSONObject jSONObject = findItem(configId, name);
            if (jSONObject == null) {
                Logger2.d(StringDecoder2.decodeString(new byte[]{}, 204), StringDecoder2.decodeString(new byte[]{}, 179));
                return defaultValue;
            }
            return jSONObject.getInt(key);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decrypt(new byte[]{}, 208), StringDecoder2.decodeString(new byte[]{}, 19) + e.toString());
            return defaultValue;
        }
    }

    /**
     * An empty id gives 100. The -1 passed to getIntOr marks "no per-item value", which covers a
     * missing item, a missing field or a stored -1; in that case the record's version is returned.
     * For example, an item holding 30 gives 30, and no matching item gives config.version.
     */
    public long getLimit(String configId, String category) {
        if (TextUtils.isEmpty(configId)) {
            return 100;
        }

        try {
            if (configs.get(configId) == null) {
                loadEntry(configId);
            }
            // Only a loaded record reaches the per-item lookup; otherwise control falls through to
            // DEFAULT_LIMIT.
            if (configs.get(configId) != null) {

                int serverLimit = getIntOr(configId, category, StringDecoder2.decodeString(new byte[]{}, 188), -1);
                if (serverLimit == -1) {
                    // No per-item limit; fall back to the record's own value
                    CacheRecord config = configs.get(configId);
                    if (config != null) {
                        Logger2.d(StringDecoder.decrypt(new byte[]{}, 159), StringDecoder2.decodeString(new byte[]{}, 138) + config.version);
                        return config.version;
                    }
                }
                Logger2.d(StringDecoder.decrypt(new byte[]{48, 55, 122, 83, 116, 78, 50, 54, 47, 112, 122, 82, 115, 78, 54, 47, 50, 76, 51, 80, 10}, 144),
                        StringDecoder.decrypt(new byte[]{}, 91) + serverLimit);
                return serverLimit;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decrypt(new byte[]{}, 166), StringDecoder2.decodeString(new byte[]{}, 234) + e.toString());
        }
        Logger2.d(StringDecoder.decrypt(new byte[]{}, 19), StringDecoder.decrypt(new byte[]{}, 10));
        return DEFAULT_LIMIT;
    }

    /**
     * Same pattern as getIntOr: defaultValue on no match or when getBoolean throws.
     */
    public boolean getBooleanOr(String configId, String key, String field, boolean defaultValue) {
        try {
            JSONObject jSONObject = findItem(configId, key);
            if (jSONObject == null) {
                Logger2.d(StringDecoder.decrypt(new byte[]{}, 140), StringDecoder.decrypt(new byte[]{}, 97));
                return defaultValue;
            }
            return jSONObject.getBoolean(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decrypt(new byte[]{}, 191), StringDecoder.decrypt(new byte[]{}, 143) + e.toString());
            return defaultValue;
        }
    }

    /**
     * defaultValue on no match or when getDouble cannot read the field.
     */
    public double getDoubleOr(String configId, String key, String field, double defaultValue) {
        try {
            JSONObject jSONObject = findItem(configId, key);
            if (jSONObject == null) {
                Logger2.d(StringDecoder2.decodeString(new byte[]{}, 210), StringDecoder2.decodeString(new byte[]{}, 63));
                return defaultValue;
            }
            return jSONObject.getDouble(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decrypt(new byte[]{}, 215), StringDecoder.decrypt(new byte[]{}, 34) + e.toString());
            return defaultValue;
        }
    }

    /**
     * defaultValue on no match or when getLong cannot read the field.
     */
    public long getLongOr(String configId, String key, String field, long defaultValue) {
        try {
            JSONObject jSONObject = findItem(configId, key);
            if (jSONObject == null) {
                Logger2.d(StringDecoder2.decodeString(new byte[]{}, 205), StringDecoder2.decodeString(new byte[]{}, 205));
                return defaultValue;
            }
            return jSONObject.getLong(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decodeString(new byte[]{}, 115), StringDecoder2.decodeString(new byte[]{}, 200) + e.toString());
            return defaultValue;
        }
    }

    /**
     * defaultValue on no match or a missing field.
     */
    public String getStringOr(String configId, String key, String field, String defaultValue) {
        try {
            JSONObject jSONObject = findItem(configId, key);
            if (jSONObject == null) {
                Logger2.d(StringDecoder2.decodeString(new byte[]{}, 106), StringDecoder.decrypt(new byte[]{}, 90));
                return defaultValue;
            }
            return jSONObject.getString(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decodeString(new byte[]{}, 0), StringDecoder.decrypt(new byte[]{}, 195) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Returns the cached record after reloading it if it is absent or flagged. If loading fails,
     * the current cache value is returned, which can be null or a record older than the store.
     */
    public CacheRecord getEntry(String key) {
        Logger2.d(StringDecoder.decrypt(new byte[]{}, 130), StringDecoder2.decodeString(new byte[]{}, 221) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Logger2.d(StringDecoder2.decodeString(new byte[]{}, 48), StringDecoder.decrypt(new byte[]{}, 60) + pendingRefresh + StringDecoder2.decodeString(new byte[]{}, 127) + String.valueOf(configs.get(key)));
        try {
            if (configs.get(key) == null || pendingRefresh.containsKey(key) && pendingRefresh.get(key)) {
                loadEntry(key);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decodeString(new byte[]{}, 163), StringDecoder2.decodeString(new byte[]{}, 28) + e.getMessage());
        }
        return configs.get(key);
    }

    /**
     * The list is copied so that later changes by the caller do not alter the queued batch. The
     * method returns before the write, and reads made before writeEntries runs still see the old
     * cached record.
     */
    public void saveEntriesAsync(final List<CacheRecord> configs) {
        HandlerHolder.post(new BatchInsertTask(this, new ArrayList<>(configs)));
    }

    /**
     * Blocks the caller for up to five seconds. A timeout, a failure or a null result is logged or
     * ignored and leaves both the cache and the flag unchanged, so a flagged key is queried again
     * on its next read.
     */
    public void loadEntry(String key) {
        RecordQueryTask queryTask = new RecordQueryTask(this, key);
        FutureTask<CacheRecord> futureTask = new FutureTask<CacheRecord>(queryTask);
        HandlerHolder.post(futureTask);
        try {
            CacheRecord config = futureTask.get(5L, TimeUnit.SECONDS);
            if (config != null) {
                configs.put(key, config);
                // Clearing the flag stops getEntry and findItem from reloading the key on every
                // read.
                pendingRefresh.put(key, false);

                if (Logger2.DEBUG) {
                    Logger2.d(StringDecoder.decrypt(new byte[]{}, 111), StringDecoder2.decodeString(new byte[]{}, 172) + key + StringDecoder2.decodeString(new byte[]{}, 248) + config.toString());
                }
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decrypt(new byte[]{}, 140), StringDecoder2.decodeString(new byte[]{}, 20) + e.toString());
        }
    }

    /**
     * Waits with no timeout for DeleteTask to finish, then evicts the key so the next read queries
     * the store. If the task throws, the cache keeps the key; the pendingRefresh entry is left as
     * it is in both cases.
     */
    public void reloadBlocking(String key) {
        DeleteTask deleteTask = new DeleteTask(this, key);
        FutureTask<Void> futureTask = new FutureTask(deleteTask, null);
        HandlerHolder.post(futureTask);
        try {
            futureTask.get();
            configs.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM initializes this class lazily and thread-safely on the first get, so
     * INSTANCE is built only once.
     */
    public static class InstanceHolder {

        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager get() {
            return INSTANCE;
        }
    }
}
