/*
 * Stores analytics events in a local SQLite table, encrypting each event's parameter JSON, and
 * reads them back in batches for upload. Once uploaded, rows are removed by their ids. One shared
 * instance is built by init, which also registers a broadcast receiver; building it queues a
 * stale-record cleanup task on the handler. Inserts and deletes both lock on the helper, so they
 * never run at the same time. After a successful insert, ConfigHelper's initialized flag is set to
 * false; after a delete, it is set to true only if the table is then empty.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.crypto.CipherUtil;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.crypto.strings.SecondaryStringDecoder;
import app.crypto.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatabase {
    private static final String tableName = StringDecoder.decodeString(new byte[]{},162);
    private static final String keyName = SecondaryStringDecoder.decodeString(new byte[]{},85);
    /**
     * Upper bound on the encrypted parameter blob of one event, 200*1024 = 204800 bytes;
     * insertEvent drops any event whose blob is larger.
     */
    private static final int MAX_BLOB_SIZE = 200*1024;
    /**
     * The row that crosses this limit is still in the batch, so a batch can go over 307200
     * characters by up to one event.
     */
    private static final int MAX_JSON_SIZE = 300*1024; // 单次上传JSON最大值 300K
    private static final int MAX_AGE_DAYS = 7;
    private static final int MAX_EVENT_COUNT = 300;
    private static final boolean DEBUG = false;
    private DatabaseHelper helper;
    private static EventDatabase instance = null;

    /**
     * Runs only inside init's double-checked block, so the helper and the cleanup task are set up
     * once per process.
     */
    private EventDatabase() {
        Context appContext = AppContext.getContext();
        helper = new DatabaseHelper(appContext);
        scheduleInit();
    }

    public static DatabaseHelper getHelper(EventDatabase db) {
        return db.helper;
    }

    /**
     * The receiver registration sits outside the null checks, so it runs on every call, even when
     * the instance already exists.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        registerReceivers(context);
    }

    private static void registerReceivers(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decodeString(new byte[]{},95));
        filter.addAction(StringDecoder.decodeString(new byte[]{},87));
        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * A null where clause deletes every row. Exceptions are printed and swallowed, so callers
     * carry on either way.
     */
    private void clearTable() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(StringDecoder.decodeString(new byte[]{},83), null, null);
            Logger2.debug(StringDecoder.decodeString(new byte[]{},174), StringDecoder.decodeString(new byte[]{},73));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries on the readable database.
     */
    public long getEventCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder.decodeString(new byte[]{},115));
    }

    public static void saveEvent(EventDatabase db, EventInfo eventInfo) {
        db.insertEvent(eventInfo);
    }

    /**
     * Lazily creates the instance from the application context when nothing has called init yet.
     */
    public static EventDatabase getInstance() {
        if (instance == null) init(AppContext.getApplicationContext());
        return instance;
    }

    /**
     * Holding the helper lock serialises this method with deleteEvents. Events that fail isValid
     * are logged and dropped before the database is opened.
     */
    private void insertEvent(EventInfo eventInfo) {
        synchronized (helper) {
            if (!eventInfo.isValid()) {
                Logger2.warn(SecondaryStringDecoder.decodeString(new byte[]{},167), StringDecoder.decodeString(new byte[]{},5) + eventInfo.getEventName());
                return;
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SecondaryStringDecoder.decodeString(new byte[]{},186),eventInfo.getCategory());
            values.put(StringDecoder.decodeString(new byte[]{},136),eventInfo.getEventId());
            values.put(StringDecoder.decodeString(new byte[]{},195),eventInfo.getEventName());
            values.put(SecondaryStringDecoder.decodeString(new byte[]{},72),eventInfo.getPriority());
            // The insert time in milliseconds is stored with each row.
            values.put(StringDecoder.decodeString(new byte[]{},215),System.currentTimeMillis());

            String content = eventInfo.getParams().toString();
            byte[] encrypted = encrypt(content);
            // The size check runs after encryption, so the limit applies to the bytes actually
            // stored. Oversized events return without any insert.
            if (encrypted.length > MAX_BLOB_SIZE) {
                Logger2.error(StringDecoder.decodeString(new byte[]{},18), SecondaryStringDecoder.decodeString(new byte[]{},89));
                return;
            }
            values.put(SecondaryStringDecoder.decodeString(new byte[]{},11),encrypted);

            // insert returns -1 on failure, and the follow-up below runs only for a real row id.
            long rowId = db.insert(SecondaryStringDecoder.decodeString(new byte[]{},47),null,values);
            Logger2.debug(SecondaryStringDecoder.decodeString(new byte[]{},6),StringDecoder.decodeString(new byte[]{},110) + rowId);

            if (rowId != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(SecondaryStringDecoder.decodeString(new byte[]{},47),StringDecoder.decodeString(new byte[]{},82) + getEventCount());
                }
                long time = System.currentTimeMillis();
                // Only the one event name compared here updates the last-event time in prefs.
                if (SecondaryStringDecoder.decodeString(new byte[]{},152).equals(eventInfo.getEventName())) {
                    PrefsUtil.setLastEventTime(time);
                }
                ConfigHelper.setInitialized(false);
            }
        }
    }

    /**
     * Opens the database at version 1 and runs the creation SQL in onCreate the first time the
     * file is made. Because onUpgrade is empty, a version change leaves the existing table as it
     * is.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_1 = null;
        public static final String COLUMN_2 = null;
        public static final String COLUMN_3 = null;
        public static final String COLUMN_4 = null;
        public static final String COLUMN_5 = null;
        public static final String COLUMN_6 = null;
        public static final String COLUMN_7 = null;
        public static final String COLUMN_8 = null;
        public static final String COLUMN_9 = null;

        private static final int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;

        public DatabaseHelper(Context context) {
            super(context, SecondaryStringDecoder.decodeString(new byte[]{},6), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            db.execSQL(SecondaryStringDecoder.decodeString(new byte[]{},8));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * A single receiver instance shared by every registerReceivers call, set up for the two
     * actions added there.
     */
    private static BroadcastReceiver screenReceiver = new IntentReceiver();

    /**
     * The key is rebuilt on each call by digesting the provider's key. The string is turned into
     * bytes with the platform default charset, which decrypt mirrors.
     */
    public static byte[] encrypt(String data){
        String key = DigestUtil.digest(KeyProvider.getKey(),true);
        return CipherUtil.encrypt(data.getBytes(),key.getBytes());
    }

    /**
     * Round-trips only with encrypt, because it uses the same key derivation and default charset.
     */
    public static String decrypt(byte[] encryptData){
        String key = DigestUtil.digest(KeyProvider.getKey(),true);
        byte[] bytes = CipherUtil.decrypt(encryptData,key.getBytes());
        return new String(bytes);
    }

    /**
     * Only the posting of the task is synchronized. The caller returns before EventRecordTask
     * writes the row.
     */
    public synchronized void saveEventAsync(EventInfo eventInfo){
        HandlerHolder.post(new EventRecordTask(this, eventInfo));
    }

    /**
     * Walks rows in the query's sort order, decrypting each blob into the JSON array and its id
     * into the id list. Returns null when no row could be used, on errors, or when the first row's
     * version code is above appVersionCode.
     */
    public UploadRecord queryEvents(int appVersionCode) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(SecondaryStringDecoder.decodeString(new byte[]{},107),
                    null,
                    null,
                    null,
                    null,
                    null,
                    StringDecoder.decodeString(new byte[]{},224)
                    );
            int idIndex = cursor.getColumnIndex(SecondaryStringDecoder.decodeString(new byte[]{},211));
            int eventIdIndex = cursor.getColumnIndex(SecondaryStringDecoder.decodeString(new byte[]{},51));
            cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{},123));
            cursor.getColumnIndex(SecondaryStringDecoder.decodeString(new byte[]{},134));
            int versionCodeIndex = cursor.getColumnIndex(SecondaryStringDecoder.decodeString(new byte[]{},177));
            int dataIndex = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{},28));
            int createTimeIndex = cursor.getColumnIndex(SecondaryStringDecoder.decodeString(new byte[]{},85));

            boolean matched = true;
            JSONArray eventArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int count = 0;
            int totalLength = 0;

            // Example: rows of 100000 decrypted characters each give totals 100000, 200000 and
            // 300000, all under 307200, so the fourth row brings the total to 400000 and the loop
            // breaks with four events.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(createTimeIndex);
                cursor.getString(eventIdIndex);
                byte[] encryptedData = cursor.getBlob(dataIndex);
                String decryptedData = null;
                if (encryptedData != null) {
                    decryptedData = decrypt(encryptedData);
                }
                // only the first row is checked against the requested version code
                if (matched) {
                    // If the first row's version code is above the requested one, the loop breaks
                    // with nothing collected, and the method returns null.
                    int index = cursor.getInt(versionCodeIndex);
                    if (index > appVersionCode) {
                        Logger2.debug(StringDecoder.decodeString(new byte[]{},40),
                                SecondaryStringDecoder.decodeString(new byte[]{},5) + appVersionCode + StringDecoder.decodeString(new byte[]{},225) + index);
                        break;
                    }
                    matched = false;
                }
                // A row whose data does not parse as JSON is logged and skipped. Its id is not
                // added, so it is left out of the ids the batch reports.
                try {
                    JSONObject jsonObject = new JSONObject(decryptedData);
                    eventArray.put(jsonObject);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(new byte[]{},150), StringDecoder.decodeString(new byte[]{},88), e);
                    continue;
                }
                totalLength += decryptedData.length();
                if (totalLength >= MAX_JSON_SIZE) {
                    Logger2.debug(StringDecoder.decodeString(new byte[]{},54),StringDecoder.decodeString(new byte[]{},132) + totalLength);
                    break;
                }
            }

            if (ids.size() > 0) {
                // set when no rows remain or the next row's version code exceeds the requested one
                boolean isLast;
                // When the loop ended by running out of rows, the cursor is after the last row and
                // the batch is marked last. Otherwise the version code is read at the cursor's
                // current position.
                if (cursor.isAfterLast()) {
                    Logger2.debug(SecondaryStringDecoder.decodeString(new byte[]{},136), SecondaryStringDecoder.decodeString(new byte[]{},250));
                    isLast = true;
                } else {
                    isLast = cursor.getInt(versionCodeIndex) > appVersionCode;
                }
                return new UploadRecord(eventArray, count, ids, isLast);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(SecondaryStringDecoder.decodeString(new byte[]{},137), StringDecoder.decodeString(new byte[]{},117), e);
            clearTable();
        } catch (Exception e) {
            Logger2.debug(SecondaryStringDecoder.decodeString(new byte[]{},25), "", e);
        } finally {
            // The cursor is closed on every path, including the early return with a batch.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Called from the constructor; the cleanup runs later on the handler thread, not in the
     * caller.
     */
    public void scheduleInit() {
        HandlerHolder.post(new StaleRecordCleaner(this));
    }

    public int deleteEvents(ArrayList<Long> ids) {
        synchronized (helper) {
            // A null or empty list returns 0 without opening the database.
            if (ids == null || ids.size() == 0) return 0;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                int idLength = Long.toString(ids.get(0)).length();
                // Only an initial capacity estimate from the first id's digits: three ids with
                // first id 1234 give 3*(4+1)+16 = 31. The builder grows if later ids are longer.
                int whereLength = ids.size() * (idLength + 1) + 16;
                // builds a where clause listing every id to delete
                StringBuilder whereSb = new StringBuilder(whereLength);
                whereSb.append(SecondaryStringDecoder.decodeString(new byte[]{},15));
                whereSb.append(StringDecoder.decodeString(new byte[]{},186));
                whereSb.append(ids.get(0));
                int idCount = ids.size();
                // Starts at 1 because the first id was appended before the loop, so separators go
                // only between ids.
                for (int i = 1; i < idCount; i++) {
                    whereSb.append(SecondaryStringDecoder.decodeString(new byte[]{},210));
                    whereSb.append(ids.get(i));
                }
                whereSb.append(StringDecoder.decodeString(new byte[]{},94));
                int deleted = db.delete(StringDecoder.decodeString(new byte[]{},229),whereSb.toString(),null);
                Logger2.debug(SecondaryStringDecoder.decodeString(new byte[]{},199),SecondaryStringDecoder.decodeString(new byte[]{},49) + deleted);
                // The count is taken after the delete, so the initialized flag becomes true only
                // once the table is empty.
                long eventCount = getInstance().getEventCount();
                ConfigHelper.setInitialized(eventCount == 0);
                Logger2.debug(StringDecoder.decodeString(new byte[]{111, 100, 101, 121, 51, 75, 106, 108, 104, 79, 113, 76, 55, 73, 110, 55, 10},228),
                        SecondaryStringDecoder.decodeString(new byte[]{},91) + eventCount);
                return deleted;
            } catch (Exception e) {
                // Failures are logged and the method reports 0 deleted rows.
                Logger2.error(StringDecoder.decodeString(new byte[]{},195),StringDecoder.decodeString(new byte[]{},232) + e);
            }
            return 0;
        }
    }
}
