/*
 * Reads queued events from two SQLite databases, builds them into one JSON payload, gzips it and
 * posts it, and puts the events back into a database when sending fails. uploadEvents drains the
 * event database and writes failures back to it through insertAll. flushCache drains the cache
 * database; on failure it retries once through postBatch with a second client and URL, and after
 * that stores the events through cacheFailedEvents. trackEvent sends one event immediately and
 * saves it to the cache database on failure. init has to run first, because both helpers start
 * null, and uploadState is shared by flushCache, postBatch and isUploadBlocked so that only one
 * cache flush runs at a time.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import app.asset.codec.AppLogger;
import app.asset.codec.MmkvStore;
import app.asset.codec.StringConstants;
import app.asset.codec.TimeUtils;
import app.config2.EventReporter;
import app.config2.ReportPayload;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.device.DeviceInfo;
import app.device.clock.Clock;
import app.http.HttpClientManager;
import app.http.HttpResult;
import app.localstore.HttpClient;
import app.localstore.LocalStore;
import app.localstore.TaskExecutor;
import app.startup2.AdSdkManager;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上传（单例）
 *
 * <p>事件记录保存在事件库和缓存库两个 SQLite 库中，读取后组装成 JSON 上传；
 * 上传失败的事件会重新写回数据库，等待下次发送。</p>
 */
public class EventUploader {

    /**
     * Helper for the event database. uploadEvents reads it, and insertRecord and deleteByIds write
     * it. It stays null until init, and insertRecord and deleteByIds log and return in that case.
     */
    public SqliteHelper eventHelper;
    /**
     * Helper for the cache database. flushCache and getPendingCount read it, and saveToCache and
     * saveJsonToCache write it. It stays null until init, and isUploadBlocked refuses to flush
     * while it is null.
     */
    public SqliteHelper cacheHelper;
    public static EventUploader instance;
    // 0=空闲 1=上传中
    public int uploadState = 0;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    // 服务器返回成功后调用，把返回中的配置写入本地
    public void applyConfig(JSONObject response) {
        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 135), StringDecoder.decodeString(new byte[]{
}, 111));
        // 本地尚无值时才保存
        String field5Existing = MmkvStore.getString(StringConstants.FIELD_5, "");
        if (TextUtils.isEmpty(field5Existing)) {
            String field5Value = response.optString(StringDecoder2.decodeString(new byte[]{
}, 244));
            // optString gives an empty string for an absent key, so nothing is written and the
            // stored value stays empty for a later response to fill.
            if (!TextUtils.isEmpty(field5Value)) {
                MmkvStore.putString(StringConstants.FIELD_5, field5Value);
                AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 107), StringDecoder2.decodeString(new byte[]{
}, 88) + field5Value);
            }
        }
        // 本地尚无值时才保存
        String field4Existing = MmkvStore.getString(StringConstants.FIELD_4, "");
        if (TextUtils.isEmpty(field4Existing)) {
            String field4Value = response.optString(StringDecoder.decodeString(new byte[]{
}, 46));
            if (!TextUtils.isEmpty(field4Value)) {
                MmkvStore.putString(StringConstants.FIELD_4, field4Value);
                AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 246), StringDecoder.decodeString(new byte[]{
}, 206) + field4Value);
            }
        }
        // 本地尚无值时才保存
        String field6Existing = MmkvStore.getString(StringConstants.FIELD_6, "");
        if (TextUtils.isEmpty(field6Existing)) {
            String field6Value = response.optString(StringDecoder2.decodeString(new byte[]{
}, 167));
            if (!TextUtils.isEmpty(field6Value)) {
                MmkvStore.putString(StringConstants.FIELD_6, field6Value);
                AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 225), StringDecoder2.decodeString(new byte[]{
}, 250) + field6Value);
            }
        }

        // LocalStore 标志未设置时，两个值都有才交给 AdSdkManager 处理
        LocalStore store = LocalStore.getInstance();
        // The ad callback runs only while the LocalStore flag reads false and both response values
        // are non-empty.
        if (!store.getStoredBoolean()) {
            String firstArg = response.optString(StringDecoder2.decodeString(new byte[]{
}, 173));
            String secondArg = response.optString(StringDecoder2.decodeString(new byte[]{
}, 14));
            if (!TextUtils.isEmpty(firstArg) && !TextUtils.isEmpty(secondArg)) {
                // One key is set to 1 before onAdResult and another to true after it. If
                // onAdResult throws, the second write is skipped and the exception reaches the
                // caller.
                MmkvStore.putInt(StringDecoder2.decodeString(new byte[]{
}, 148), 1);
                AdSdkManager.getInstance().onAdResult(firstArg, secondArg, 0);
                MmkvStore.putBoolean(StringDecoder2.decodeString(new byte[]{
}, 168), true);
                AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 238), StringDecoder2.decodeString(new byte[]{
}, 24) + secondArg + StringDecoder2.decodeString(new byte[]{
}, 209) + firstArg);
            }
        }
    }

    // insertRecord — 把一条事件写回事件库
    public void insertRecord(String eventType, String paramsJson) {
        // The type and JSON text are passed as bind arguments, not spliced into the statement.
        // Errors are logged and swallowed, so insertAll cannot tell whether a row was written.
        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 117), StringDecoder.decodeString(new byte[]{
}, 55) + eventType);
        if (eventHelper == null) {
            AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 6), StringDecoder2.decodeString(new byte[]{
}, 127));
            return;
        }
        try {
            SQLiteDatabase db = eventHelper.getWritableDatabase();
            String sql = StringDecoder2.decodeString(new byte[]{
}, 64);
            db.execSQL(sql, new String[]{eventType, paramsJson});
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{
}, 104), t.getMessage());
        }
    }

    // uploadEvents — 批量上传事件库中的事件，读取后即删除，上传失败时写回事件库
    // 提交到线程池异步执行
    public void uploadEvents() {
        // The work runs on TaskExecutor, so this returns at once. The task calls eventHelper
        // directly, so init has to have run first.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                StringBuffer idBuffer = new StringBuffer();
                SQLiteDatabase db = eventHelper.getWritableDatabase();
                // The number from LocalStore.getStoredCount is appended to the query text, so it
                // shapes which rows each run reads. Rows not read here wait for a later call.
                String sql = StringDecoder2.decodeString(new byte[]{
}, 42) + LocalStore.getInstance().getStoredCount();
                Cursor cursor = db.rawQuery(sql, null);
                // Stays null until the read rows are deleted. The catch block reinserts only when
                // it is set, so an error before deletion leaves the rows in place and an error
                // after deletion writes them back.
                JSONArray deletedEvents = null;
                try {
                    int recordCount = cursor.getCount();
                    if (recordCount == 0) {
                        AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 38), StringDecoder.decodeString(new byte[]{
}, 169));
                        return;
                    }
                    // 组装请求JSON
                    JSONObject payload = ReportPayload.getInstance().build();
                    // ReportPayload.build gives the base object, and the token, display name,
                    // current time and row count are added to it. The array fetched below must
                    // already exist in that object, or getJSONArray throws before anything is
                    // deleted.
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 136), DeviceInfo.getInstance().getUserToken());
                    payload.put(StringDecoder.decodeString(new byte[]{
}, 27), DeviceInfo.getInstance().getDisplayName());
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 222), TimeUtils.getInstance().getCurrentDate().getTime());
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 67), recordCount);
                    // 遍历游标组装事件列表
                    JSONArray eventArray = payload.getJSONArray(StringDecoder.decodeString(new byte[]{
}, 201));
                    // Events go into the array that payload already holds, so payload.toString
                    // includes them without another put.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{
}, 228)));
                        String rawJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{
}, 101)));
                        eventArray.put(parseRecord(rawJson));
                        // Each id is followed by a separator. Example: ids 4, 5 and 9 give three
                        // ids, each with a separator after it. Trimming the last character then
                        // leaves separators only between them.
                        idBuffer.append(id + StringDecoder2.decodeString(new byte[]{
}, 28));
                    }
                    cursor.close();
                    // 删除已读取的记录
                    if (idBuffer.length() > 0) {
                        idBuffer.deleteCharAt(idBuffer.length() - 1);
                    }
                    // The rows are removed before the request is sent. From here on the events
                    // exist only in eventArray until the server accepts them or they are written
                    // back.
                    deleteByIds(idBuffer.toString());
                    deletedEvents = eventArray;
                    // HTTP上传
                    String jsonString = payload.toString();
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 187), StringDecoder.decodeString(new byte[]{
}, 127) + jsonString);
                    // The gzipped JSON text is posted to the URL from LocalStore.getConfigString.
                    byte[] gzipData = LocalStore.getInstance().gzip(jsonString);
                    LocalStore localStore = LocalStore.getInstance();
                    String configUrl = localStore.getConfigString();
                    HttpClientManager hcm = HttpClientManager.getInstance();
                    HttpResult result = hcm.postBytes(configUrl, gzipData);
                    String responseBody = result.getBody();
                    AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 35), StringDecoder.decodeString(new byte[]{
}, 253) + configUrl + StringDecoder.decodeString(new byte[]{
}, 91) + responseBody);
                    int statusCode = result.getCode();
                    // The HTTP status, as text, is compared with a fixed string. Only on a match
                    // is the body parsed, and then an inner code of 200 counts as success.
                    // Anything else writes the events back to the event database.
                    if (StringDecoder.decodeString(new byte[]{
}, 24).equals("" + statusCode)) {
                        // A body that is not JSON throws into the catch, which writes the events
                        // back because deletedEvents is already set.
                        JSONObject resp = new JSONObject(responseBody);
                        int code = resp.optInt(StringDecoder.decodeString(new byte[]{
}, 130));
                        String detail = resp.optString(StringDecoder.decodeString(new byte[]{
}, 25));
                        if (code == 200) {
                            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 249), StringDecoder.decodeString(new byte[]{
}, 228) + code + StringDecoder2.decodeString(new byte[]{
}, 118) + detail);
                        } else {
                            // 服务器返回失败，写回事件库
                            insertAll(eventArray);
                        }
                    } else {
                        // 请求失败，写回事件库
                        insertAll(eventArray);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{
}, 41), StringDecoder2.decodeString(new byte[]{
}, 186) + t);
                    // 删除后上传出错，写回事件库
                    if (deletedEvents != null) {
                        insertAll(deletedEvents);
                    }
                } finally {
                    // Closes the cursor on the early return and on errors. The normal path has
                    // already closed it above.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    // cacheFailedEvents — 把上报失败的事件逐条存入缓存库
    public void cacheFailedEvents(JSONArray eventArray) {
        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 137), StringDecoder.decodeString(new byte[]{
}, 40));
        // Every element is saved under the same fixed event name. An element that is not an object
        // throws and ends the loop, so earlier elements stay saved and later ones are dropped.
        try {
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject event = eventArray.getJSONObject(i);
                saveToCache(StringDecoder.decodeString(new byte[]{
}, 53), event.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 197), StringDecoder.decodeString(new byte[]{
}, 211) + t);
        }
    }

    // init — 创建缓存库和事件库的 helper
    public void init(Context context) {
        // Only null helpers are created, so repeated calls keep the first ones. Both databases
        // open at version 1.
        if (cacheHelper == null) {
            cacheHelper = new SqliteHelper(context, StringDecoder2.decodeString(new byte[]{
}, 247), null, 1);
        }
        if (eventHelper == null) {
            eventHelper = new SqliteHelper(context, StringDecoder2.decodeString(new byte[]{
}, 95), null, 1);
        }
    }

    // getPendingCount — 查询缓存库中的计数，出错返回 -1
    public synchronized int getPendingCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // -1 marks a failure and is distinct from a real count of 0. If cacheHelper is still null,
        // the exception is caught and -1 is returned.
        int count = -1;
        try {
            db = cacheHelper.getWritableDatabase();
            String sql = StringDecoder.decodeString(new byte[]{
}, 126);
            cursor = db.rawQuery(sql, null);
            // The result of moveToFirst is not checked. If the query returns no row, getInt throws
            // and the method returns -1.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable t) {
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{
}, 250), StringDecoder.decodeString(new byte[]{
}, 132) + t.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    // saveToCache — 缓存单条事件到缓存库
    public void saveToCache(String eventName, String eventJson) {
        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 245), StringDecoder2.decodeString(new byte[]{
}, 36) + eventName);
        // Before init, the event is dropped after a log line.
        if (cacheHelper == null) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 242), StringDecoder.decodeString(new byte[]{
}, 43));
            return;
        }
        try {
            SQLiteDatabase db = cacheHelper.getWritableDatabase();
            String sql = StringDecoder2.decodeString(new byte[]{
}, 69);
            // The name and JSON are bound as arguments, as in insertRecord.
            db.execSQL(sql, new String[]{ eventName, eventJson});
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{
}, 190), t.getMessage());
        }
    }

    // postBatch — 通过 HttpClient 再次发送批量事件，非 200 时存入缓存库
    public void postBatch(byte[] gzippedData, JSONArray eventArray) {
        // Second attempt for a failed flush. The same gzipped bytes go through HttpClient.post3 to
        // the URL from LocalStore.getStoredValue, and here success is a plain status of 200.
        try {
            LocalStore localStore = LocalStore.getInstance();
            String cacheUrl = localStore.getStoredValue();
            HttpClient httpClient = HttpClient.getInstance();
            Response response = httpClient.post3(cacheUrl, gzippedData);
            int statusCode = response.code();
            if (statusCode == 200) {
                // uploadState is reset on success, on a non-200 status and in the catch. Every
                // outcome therefore frees isUploadBlocked for the next flushCache.
                uploadState = 0;
                AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 31), StringDecoder2.decodeString(new byte[]{
}, 114));
            } else {
                AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 17), StringDecoder.decodeString(new byte[]{
}, 97) + statusCode + StringDecoder2.decodeString(new byte[]{
}, 248) + response.message());
                uploadState = 0;
                cacheFailedEvents(eventArray);
            }
            response.close();
        } catch (Throwable t) {
            uploadState = 0;
            t.printStackTrace();
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 53), StringDecoder.decodeString(new byte[]{
}, 213) + t);
            // If post3 or reading the response throws, the events are stored in the cache database
            // for a later flush.
            cacheFailedEvents(eventArray);
        }
    }

    // flushCache — 批量上传缓存库中待发送的事件
    // 前置校验不通过则跳过
    public synchronized void flushCache() {
        // synchronized makes the check and the set below one step, so two callers cannot both pass
        // isUploadBlocked before uploadState becomes 1.
        if (isUploadBlocked()) {
            return;
        }
        // Set before the task is queued. Every exit of the task resets it: an empty table, an
        // inner code of 200, both postBatch paths and the catch. Without this, isUploadBlocked
        // would block all later flushes.
        uploadState = 1;
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                StringBuffer idBuffer = new StringBuffer();
                Cursor cursor = null;
                JSONObject payload;
                // Plays the same role as deletedEvents in uploadEvents. It is set only after the
                // cache rows have been cleared, so the catch re-caches events only when they were
                // actually removed.
                JSONArray removedEvents = null;
                try {
                SQLiteDatabase db = cacheHelper.getWritableDatabase();
                String sql = StringDecoder.decodeString(new byte[]{
}, 15) + LocalStore.getInstance().getStoredCount();
                cursor = db.rawQuery(sql, null);
                int recordCount = cursor.getCount();
                // 无缓存，直接重置状态
                if (recordCount == 0) {
                    uploadState = 0;
                    AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 113), StringDecoder2.decodeString(new byte[]{
}, 194));
                    cursor.close();
                    return;
                }
                    // 组装请求JSON
                    payload = ReportPayload.getInstance().build();
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 235), DeviceInfo.getInstance().getUserToken());
                    payload.put(StringDecoder.decodeString(new byte[]{
}, 22), DeviceInfo.getInstance().getDisplayName());
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 205), TimeUtils.getInstance().getCurrentDate().getTime());
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 88), recordCount);
                    // 遍历游标组装事件列表
                    JSONArray eventArray = payload.getJSONArray(StringDecoder.decodeString(new byte[]{
}, 177));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{
}, 210)));
                        String rawJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{
}, 189)));
                        eventArray.put(parseRecord(rawJson));
                        idBuffer.append(id + StringDecoder.decodeString(new byte[]{
}, 147));
                    }
                    cursor.close();
                    // 清除缓存库中已读取的记录
                    if (idBuffer.length() > 0) {
                        idBuffer.deleteCharAt(idBuffer.length() - 1);
                    }
                    // Passes the joined ids, built as in uploadEvents, to remove the rows just
                    // read from the cache database before sending.
                    saveJsonToCache(idBuffer.toString());
                    removedEvents = eventArray;
                    String jsonForLog = payload.toString();
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 28), StringDecoder.decodeString(new byte[]{
}, 244) + jsonForLog);
                    // HTTP上传
                    byte[] gzipData = LocalStore.getInstance().gzip(jsonForLog);
                    LocalStore localStore = LocalStore.getInstance();
                    String configUrl = localStore.getConfigString();
                    HttpClientManager hcm = HttpClientManager.getInstance();
                    HttpResult result = hcm.postBytes(configUrl, gzipData);
                    String responseBody = result.getBody();
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 9), StringDecoder2.decodeString(new byte[]{
}, 127) + configUrl + StringDecoder.decodeString(new byte[]{
}, 218) + responseBody);
                    int statusCode = result.getCode();
                    if (StringDecoder.decodeString(new byte[]{
}, 232).equals("" + statusCode)) {
                        JSONObject resp = new JSONObject(responseBody);
                        int code = resp.optInt(StringDecoder2.decodeString(new byte[]{
}, 83));
                        String detail = resp.optString(StringDecoder.decodeString(new byte[]{
}, 47));
                        if (code == 200) {
                            // 应用服务器返回的配置
                            applyConfig(resp);
                            uploadState = 0;
                            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 41), StringDecoder.decodeString(new byte[]{
}, 99) + code + StringDecoder.decodeString(new byte[]{
}, 232) + detail);
                        } else {
                            // 服务器返回失败，重新发送
                            postBatch(gzipData, eventArray);
                        }
                    } else {
                        // 请求失败，重新发送
                        postBatch(gzipData, eventArray);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Resets uploadState first, so an error anywhere in the task still allows the
                    // next flush.
                    uploadState = 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{
}, 49), StringDecoder2.decodeString(new byte[]{
}, 144) + t);
                    // 清除后上传出错，存回缓存库
                    if (removedEvents != null) {
                        cacheFailedEvents(removedEvents);
                    }
                }
            }
        });
    }

    // isUploadBlocked — 判断本次是否不能上传
    // 原因包括：上传中、无网络、时间未同步、启动时间或设备信息未就绪、缓存库未初始化
    public boolean isUploadBlocked() {
        // The checks run in order, and the first one that fails returns true after a log line.
        if (uploadState == 1) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 176), StringDecoder2.decodeString(new byte[]{
}, 3));
            return true;
        }
        LocalStore store = LocalStore.getInstance();
        if (!store.isNetworkAvailable(EventReporter.getInstance().context)) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 149), StringDecoder2.decodeString(new byte[]{
}, 80));
            return true;
        }
        // When time is not yet synced, a sync is started but this call is still blocked. A later
        // call can pass once synced becomes true.
        if (!TimeUtils.getInstance().synced) {
            TimeUtils.getInstance().sync();
            AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 97), StringDecoder2.decodeString(new byte[]{
}, 9));
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long launchTime = Clock.getInstance().startTime;
        // With no recorded start time, the flush is blocked until the display name and the user
        // token are both non-empty.
        if (launchTime == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getDisplayName()) || TextUtils.isEmpty(DeviceInfo.getInstance().getUserToken()))) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 192), StringDecoder2.decodeString(new byte[]{
}, 233) + launchTime + StringDecoder2.decodeString(new byte[]{
}, 51));
            return true;
        }
        // Example: a start time 10000 ms ago is within 60000, so the name and token must both be
        // present. At 70000 ms the device check is skipped. A start time of 0 with both values
        // present gives a huge difference and passes.
        if ((currentTime - launchTime) > 60000) {
            // 已超过60s，设备信息缺失也允许上传
        } else {
            // 不足60s，检查设备信息是否就绪
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getDisplayName()) || TextUtils.isEmpty(DeviceInfo.getInstance().getUserToken())) {
                AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 181), StringDecoder.decodeString(new byte[]{
}, 244));
                return true;
            }
        }
        if (cacheHelper == null) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 240), StringDecoder2.decodeString(new byte[]{
}, 124));
            return true;
        }
        return false;
    }

    // insertAll — 把事件数组逐条写回事件库
    public final void insertAll(JSONArray eventArray) {
        // Every element is written with one fixed event type. An element that is not an object
        // ends the loop partway.
        AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 46), StringDecoder.decodeString(new byte[]{
}, 30));
        try {
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject event = eventArray.getJSONObject(i);
                insertRecord(StringDecoder.decodeString(new byte[]{
}, 23), event.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 66), StringDecoder2.decodeString(new byte[]{
}, 21) + t);
        }
    }

    // deleteByIds — 按 id 列表删除事件库中的记录
    public final void deleteByIds(String ids) {
        // ids is placed directly into the statement text between two fixed pieces. It must be the
        // joined numeric id list that uploadEvents builds, which is never empty because that
        // method returns early when there are no rows.
        if (eventHelper == null) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 242), StringDecoder.decodeString(new byte[]{
}, 238));
            return;
        }
        try {
            SQLiteDatabase db = eventHelper.getWritableDatabase();
            String sql = StringDecoder2.decodeString(new byte[]{
}, 155) + ids + StringDecoder.decodeString(new byte[]{
}, 24);
            db.execSQL(sql);
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 165), StringDecoder2.decodeString(new byte[]{
}, 4) + ids + StringDecoder2.decodeString(new byte[]{
}, 57));
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{
}, 127), t.getMessage());
        }
    }

    // trackEvent — 实时上报单条事件，失败时存入缓存库
    public void trackEvent(final String eventName, final Map<String, Object> params) {
        // The work runs on TaskExecutor. params is read and changed there after this method
        // returns, so the map has to be mutable and stable until then.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 组装请求JSON
                    JSONObject payload = ReportPayload.getInstance().build();
                    payload.put(StringDecoder.decodeString(new byte[]{
}, 197), DeviceInfo.getInstance().getUserToken());
                    payload.put(StringDecoder.decodeString(new byte[]{
}, 169), DeviceInfo.getInstance().getDisplayName());
                    payload.put(StringDecoder.decodeString(new byte[]{
}, 140), TimeUtils.getInstance().getCurrentDate().getTime());
                    // A fixed value is stored under a fixed key, alongside the token, display name
                    // and time that the batch methods also add.
                    payload.put(StringDecoder2.decodeString(new byte[]{
}, 159), StringDecoder.decodeString(new byte[]{
}, 15));
                    // 事件名写入参数
                    params.put(StringDecoder.decodeString(new byte[]{
}, 152), eventName);
                    // 参数作为一条事件加入数组
                    JSONArray eventArray = payload.getJSONArray(StringDecoder2.decodeString(new byte[]{
}, 229));
                    eventArray.put(new JSONObject(params));
                    // HTTP上传
                    String jsonString = payload.toString();
                    AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 35), StringDecoder.decodeString(new byte[]{
}, 137) + jsonString);
                    byte[] gzipData = LocalStore.getInstance().gzip(jsonString);
                    LocalStore localStore = LocalStore.getInstance();
                    String configUrl = localStore.getConfigString();
                    HttpClientManager hcm = HttpClientManager.getInstance();
                    HttpResult result = hcm.postBytes(configUrl, gzipData);
                    String responseBody = result.getBody();
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 130), StringDecoder.decodeString(new byte[]{
}, 213) + configUrl + StringDecoder.decodeString(new byte[]{
}, 70) + responseBody);
                    int statusCode = result.getCode();
                    if (StringDecoder.decodeString(new byte[]{
}, 54).equals("" + statusCode)) {
                        JSONObject resp = new JSONObject(responseBody);
                        int code = resp.optInt(StringDecoder2.decodeString(new byte[]{
}, 142));
                        String detail = resp.optString(StringDecoder2.decodeString(new byte[]{
}, 90));
                        if (code == 200) {
                            // 上报成功
                            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 107), StringDecoder2.decodeString(new byte[]{
}, 159) + code + StringDecoder2.decodeString(new byte[]{
}, 235) + detail);
                        } else {
                            // 服务器返回失败，存入缓存库
                            EventUploader.getInstance().saveToCache(eventName, new JSONObject(params).toString());
                            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 158), StringDecoder.decodeString(new byte[]{
}, 121) + code + StringDecoder2.decodeString(new byte[]{
}, 244) + detail);
                        }
                    } else {
                        // 请求失败，存入缓存库
                        EventUploader.getInstance().saveToCache(eventName, new JSONObject(params).toString());
                        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 21), StringDecoder.decodeString(new byte[]{
}, 17));
                    }
                } catch (Throwable t) {
                    // An exception here, including one raised before any request, is only logged,
                    // and the event is not saved anywhere.
                    t.printStackTrace();
                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 152), StringDecoder2.decodeString(new byte[]{
}, 101) + t);
                }
            }
        });
    }

    // saveJsonToCache — 按 id 列表清除缓存库中已读取的记录
    public void saveJsonToCache(String json) {
        // The argument is an id list joined as in flushCache, placed into the statement text
        // between two fixed pieces. Without init it returns after a log line.
        if (cacheHelper == null) {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{
}, 107), StringDecoder2.decodeString(new byte[]{
}, 248));
            return;
        }
        try {
            SQLiteDatabase db = cacheHelper.getWritableDatabase();
            String sql = StringDecoder.decodeString(new byte[]{
}, 181) + json + StringDecoder2.decodeString(new byte[]{
}, 194);
            db.execSQL(sql);
            AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{
}, 176), StringDecoder.decodeString(new byte[]{
}, 74) + json + StringDecoder2.decodeString(new byte[]{
}, 72));
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{
}, 75), t.getMessage());
        }
    }

    // parseRecord — 解析数据库记录，把记录中的开机毫秒时间换算成绝对时间戳
    // 绝对时间 = 当前时间 - (当前开机时间 - 记录的开机时间)
    public JSONObject parseRecord(String rawJson) {
        // Returns null when rawJson is not valid JSON. An error after parsing returns the object
        // as modified up to that point.
        JSONObject event = null;
        try {
            event = new JSONObject(rawJson);
            int flag = event.optInt(StringDecoder2.decodeString(new byte[]{
}, 230));
            // optInt gives 0 for an absent key, so records without the flag also get the time
            // conversion.
            if (flag == 0) {
                long recordedElapsed = event.optLong(StringDecoder.decodeString(new byte[]{
}, 0));
                long currentElapsed = SystemClock.elapsedRealtime();
                // Example: recorded 100000 ms and current 160000 ms give the current date minus
                // 60000 ms. Values of 0 or less, or values not below the current counter, are
                // skipped and the record keeps its stored time. A value saved before a reboot,
                // when the counter restarted lower, is one such case.
                if (recordedElapsed > 0 && recordedElapsed < currentElapsed) {
                    long estimated = TimeUtils.getInstance().getCurrentDate().getTime() - (currentElapsed - recordedElapsed);
                    event.put(StringDecoder.decodeString(new byte[]{
}, 227), estimated);
                }
            }
            // These two keys are removed whether or not the conversion ran, so no uploaded event
            // carries them.
            event.remove(StringDecoder2.decodeString(new byte[]{
}, 193));
            event.remove(StringDecoder2.decodeString(new byte[]{
}, 160));
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{
}, 241), StringDecoder2.decodeString(new byte[]{
}, 224) + t);
        }
        return event;
    }
}
