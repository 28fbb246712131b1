/*
 * Keeps tracked events in an SQLite database through a single, lazily created store that owns one
 * open-helper instance. Callers hand events to enqueue, which posts an EnqueueTask to the
 * background handler. Inserts, batch reads, deletes by id and transactional updates each run while
 * holding a lock on the shared helper, so they never interleave with each other. Creating the
 * store also posts one ExpiredRecordCleaner job. queryEvents returns up to one hundred rows that
 * are due by status and age, and flags whether the scan reached the end of the cursor.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.upload.model.EventRecord;
import com.xiaomi.onetrack.upload.scheduler.QueryResult;
import com.xiaomi.onetrack.thread.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 事件本地存储，使用sqlite，作为缓存事件的持久化存储中心
 * 这个类负责的工作：存入事件，查询事件、更新事件，删除事件、清理事件
 */
public class EventStore {
  private static final int MAX_SIZE_BYTES = 1024 * 200;
  private static final int MAX_AGE_DAYS = 7;
  private static final int DELAY_SECONDS = 300;
  private static final int MAX_QUERY_COUNT = 100;          // 单次查询的最大条数
  private static final int MAX_LEVEL = 4;

  private final DbHelper dbHelper;

  private static EventStore instance;

  public static EventStore getInstance() {
    if (instance == null) {
      init(AppContext.getContext());
    }
    return instance;
  }

  /**
   * Double-checked locking on the class object means racing callers still create one store, and so
   * one helper and one cleanup job.
   */
  public static void init(Context context) {
    if (instance == null) {
      synchronized (EventStore.class) {
        if (instance == null) {
          instance = new EventStore();
        }
      }
    }
  }

  /**
   * The helper is built from AppContext, and a cleanup pass is queued at once, so every store that
   * gets created triggers one cleanup on the background handler.
   */
  private EventStore() {
    Context mContext = AppContext.getContext();
    dbHelper = new DbHelper(mContext);
    scheduleCleanup();
  }

  /**
   * Static bridges that let code outside the class reach the private insertRecord and the helper
   * through a store reference.
   */
  public static long insertRecord(EventStore store, EventRecord record) {
    return store.insertRecord(record);
  }

  public static DbHelper getDbHelper(EventStore store) {
    return store.dbHelper;
  }

  /**
   * A null where clause makes SQLiteDatabase.delete remove every row of the named table; failures
   * are only printed, never rethrown.
   */
  private void clearAll() {
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.delete(StringDecoder.decodeString(new byte[] {}, 250), null, null);
      Logger2.i(StringDecoder.decodeString(new byte[] {}, 188),
              StringDecoder.decodeString(new byte[] {}, 36));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Holds the helper lock for the whole read. It returns null on any failure, so callers must
   * treat null as "no result" rather than as an empty batch.
   */
  public QueryResult queryEvents() {
    synchronized (dbHelper) {
      Cursor cursor = null;
      try {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = db.query(StringDecoder.decodeString(new byte[] {}, 98), null, null, null, null, null,
                StringDecoder.decodeString(new byte[] {}, 176));
        int typeIndex = cursor.getColumnIndex(StringDecoder.decodeString(new byte[] {}, 105));
        cursor.getColumnIndex(StringDecoder2.decodeString(new byte[] {}, 215));
        cursor.getColumnIndex(StringDecoder.decodeString(new byte[] {}, 80));
        cursor.getColumnIndex(StringDecoder2.decodeString(new byte[] {}, 210));
        int timestampIndex = cursor.getColumnIndex(StringDecoder2.decodeString(new byte[] {}, 228));
        int appIdIndex = cursor.getColumnIndex(StringDecoder2.decodeString(new byte[] {}, 72));
        int statusIndex = cursor.getColumnIndex(StringDecoder.decodeString(new byte[] {}, 225));
        ArrayList<EventRecord> events = new ArrayList<>();
        // Caps the events gathered in one call at MAX_QUERY_COUNT (100).
        int max = MAX_QUERY_COUNT;
        long now = System.currentTimeMillis();
        int count = 0;
        // Rows that are not due still advance the cursor, but only accepted rows raise count, so
        // the loop may scan far more than 100 rows to fill a batch.
        while (cursor.moveToNext()) {
          int status = cursor.getInt(statusIndex);
          long timestamp = cursor.getLong(timestampIndex);
          if (isExpired(now, timestamp, status)) {
            int type = cursor.getInt(typeIndex);
            String appId = cursor.getString(appIdIndex);
            EventRecord event = new EventRecord();
            event.setAppId(appId);
            event.setType(type);
            event.setTimestamp(timestamp);
            event.setStatus(status);
            events.add(event);
            count++;
          }
          // The cap is checked after each row, so the cursor stays on the 100th accepted row when
          // the loop breaks.
          if (count >= max) {
            break;
          }
        }
        if (events.size() > 0) {
          Logger2.i(StringDecoder.decodeString(new byte[] {}, 236),
                  StringDecoder.decodeString(new byte[] {}, 162) + events.size());
          // isAfterLast is true only when moveToNext ran out of rows. For example, 100 due rows
          // among 250 break early and report false, while 30 due rows among 250 scan to the end
          // and report true.
          if (!cursor.isAfterLast()) {
            return new QueryResult(count, events, false);
          }
          Logger2.i(StringDecoder.decodeString(new byte[] {}, 253),
                  StringDecoder.decodeString(new byte[] {}, 7));
        }
        // Reached when nothing was due or the cursor was exhausted; an empty list always yields
        // the true flag.
        return new QueryResult(count, events, true);
      } catch (SQLiteBlobTooBigException e) {
        Logger2.w(StringDecoder.decodeString(new byte[] {}, 203),
                StringDecoder.decodeString(new byte[] {}, 230), e);
        clearAll();
      } catch (Exception e) {
        Logger2.i(StringDecoder.decodeString(new byte[] {}, 211), "", e);
      } finally {
        // Runs on every exit, including the early return, so the cursor is never left open.
        if (cursor != null) {
          cursor.close();
        }
      }
      return null;
    }
  }

  /**
   * Status zero or below is always due, and status 4 or above never is. Statuses 1 to 3 use
   * interval slot status minus 1: with status 2, slot 1 is read, and if it gives 60000 ms, a row
   * stamped 59999 ms ago is skipped while one 60000 ms ago is taken. Math.abs makes future
   * timestamps count by their distance too.
   */
  public boolean isExpired(long now, long timestamp, int status) {
    if (status <= 0) {
      return true;
    }
    if (status < 4) {
      int interval = ConfigHelper.getInterval(status - 1);
      return  Math.abs(now - timestamp) >= interval;
    }
    return false;
  }

  public void scheduleCleanup() {
    BackgroundHandler.post(new ExpiredRecordCleaner(this));
  }

  /**
   * The matching rows are counted with a query first, and the delete runs only when that query
   * returns rows, so an empty match causes no write.
   */
  public void deleteFailed() {
    synchronized (dbHelper) {
      Cursor cursor = null;
      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = StringDecoder.decodeString(new byte[] {}, 240);
        // The single bind value 4 fills the placeholder in whereClause for both the query and the
        // delete.
        String[] whereArgs = {Long.toString(4L)}; // where 部分的参数
        cursor = db.query(StringDecoder2.decodeString(new byte[] {}, 35),
                new String[] {}, whereClause, whereArgs, null, null,
                StringDecoder2.decodeString(new byte[] {}, 108));
        if (cursor.getCount() != 0) { // 有需要删除的事件
          int count = db.delete(StringDecoder2.decodeString(new byte[] {}, 221), whereClause, whereArgs);
          Logger2.i(StringDecoder.decodeString(new byte[] {-59, -95, -20, -125, -19, -124, -16,
                          -97, -19, -96, -63, -81, -50, -87, -52, -66},
                  132), StringDecoder.decodeString(new byte[] {}, 76) + count);
        }
        // The row count is logged only in debug builds; it is read inside the held lock.
        if (Logger2.DEBUG) {
          Logger2.i(StringDecoder.decodeString(new byte[] {}, 99),
                  StringDecoder2.decodeString(new byte[] {}, 177) + getCount());
        }
      } catch (Exception e) {
        Logger2.e(StringDecoder.decodeString(new byte[] {}, 206),
                StringDecoder.decodeString(new byte[] {}, 118) + e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Counts rows with DatabaseUtils.queryNumEntries and takes no lock of its own, so callers
   * outside the locked methods may see a count that changes while they read it.
   */
  public long getCount() {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    return DatabaseUtils.queryNumEntries(db, StringDecoder2.decodeString(new byte[] {}, 86));
  }

  /**
   * Catching Throwable means a failed post only logs, and the event is then dropped without being
   * stored.
   */
  public void enqueue(final EventInfo eventInfo) {
    try {
      BackgroundHandler.post(new EnqueueTask(this, eventInfo));
    } catch (Throwable e) {
      Logger2.i(StringDecoder.decodeString(new byte[] {}, 175),
              StringDecoder.decodeString(new byte[] {}, 213) +
                      e.getMessage());
    }
  }

  /**
   * Returns -1 in three cases: an invalid record (nothing is written), a failed db.insert (which
   * itself reports -1), or any thrown error. Otherwise it returns the new row id.
   */
  private long insertRecord(EventRecord record) {
    synchronized (dbHelper) {
      try {
        if (!record.isValid()) {
          Logger2.d(StringDecoder.decodeString(new byte[] {}, 231),
                  StringDecoder.decodeString(new byte[] {}, 46) + record.getCategory());
          return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Five record fields are written; status is not set here, so it takes whatever default the
        // table definition gives.
        values.put(StringDecoder2.decodeString(new byte[] {}, 17), record.getDeviceId());
        values.put(StringDecoder2.decodeString(new byte[] {}, 109), record.getEventData());
        values.put(StringDecoder2.decodeString(new byte[] {}, 61), record.getCategory());
        values.put(StringDecoder2.decodeString(new byte[] {}, 105),
                record.getTimestamp());
        values.put(StringDecoder.decodeString(new byte[] {}, 107), record.getAppId());

        long id = db.insert(StringDecoder2.decodeString(new byte[] {}, 216), null, values);
        Logger2.i(StringDecoder2.decodeString(new byte[] {}, 25),
                StringDecoder2.decodeString(new byte[] {}, 172) + id);
        if (Logger2.DEBUG) {
          Logger2.i(StringDecoder2.decodeString(new byte[] {}, 179),
                  StringDecoder2.decodeString(new byte[] {}, 63) + getCount());
        }
        return id;
      } catch (Throwable e) {
        Logger2.i(StringDecoder2.decodeString(new byte[] {}, 8),
                StringDecoder2.decodeString(new byte[] {}, 98) + e.getMessage());
      }
      return -1;
    }
  }

  /**
   * 按 id 批量删除事件，返回删除的条数
   */
  public int deleteEvents(ArrayList<Integer> ids) {
    // A null or empty list returns 0 without opening the database.
    synchronized (dbHelper) {
      if (ids == null || ids.size() == 0) {
        return 0;
      }
      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 预估 where 子句的长度
        int capacity = (Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16;
        // The capacity is only a sizing hint from the first id's length. For ids [7, 12, 305] it
        // is (1+1)*3+16 = 22, and the builder grows if later ids are longer.
        StringBuilder builder = new StringBuilder(capacity);
        // The clause is a prefix, the first id, a separator before each later id, and a suffix.
        // The ids are written inline, so delete gets no bind arguments.
        builder.append(StringDecoder2.decodeString(new byte[] {}, 99));
        builder.append(StringDecoder2.decodeString(new byte[] {}, 136));
        builder.append(ids.get(0));
        int size = ids.size();
        for (int index = 1; index < size; index++) {
          builder.append(StringDecoder2.decodeString(new byte[] {}, 48));
          builder.append(ids.get(index));
        }
        builder.append(StringDecoder2.decodeString(new byte[] {}, 95));
        // The delete count is returned, but exceptions also return 0, so 0 cannot tell "nothing
        // matched" from "failed".
        int count = db.delete(StringDecoder2.decodeString(new byte[] {}, 51), builder.toString(), null);
        Logger2.i(StringDecoder2.decodeString(new byte[] {105, 101, 50, 103, 122, 54, 72, 73,
                        118, 78, 79, 104, 55, 73, 51, 106, 103, 117, 87, 65, 56, 103, 61, 61, 10},
                200), StringDecoder2.decodeString(new byte[] {}, 242) + count);
        if (Logger2.DEBUG) {
          Logger2.i(StringDecoder.decodeString(new byte[] {}, 213),
                  StringDecoder.decodeString(new byte[] {}, 45) + getCount());
        }
        return count;
      } catch (Exception e) {
        Logger2.w(StringDecoder2.decodeString(new byte[] {}, 231),
                StringDecoder.decodeString(new byte[] {}, 105) + e);
        return 0;
      }
    }
  }

  /**
   * 在一个事务中按 id 逐条执行 SQL
   */
  public void updateEvents(ArrayList<Integer> ids) {
    // One formatted statement runs per id inside a single transaction. setTransactionSuccessful is
    // reached only if every statement succeeds, so a failure part way makes endTransaction roll
    // all of them back.
    synchronized (dbHelper) {
      try {
        if (ids == null || ids.size() <= 0) {
          return;
        }
        StringDecoder.decodeString(new byte[] {}, 152);
        SQLiteDatabase db = null;
        boolean failed = false;
        try {
          try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (Integer id : ids) {
              int value = id;
              db.execSQL(String.format(StringDecoder2.decodeString(new byte[] {}, 239),
                      StringDecoder.decodeString(new byte[] {}, 46),
                      StringDecoder.decodeString(new byte[] {}, 192),
                      StringDecoder2.decodeString(new byte[] {}, 150),
                      StringDecoder.decodeString(new byte[] {}, 179),
                      Integer.valueOf(value)));
            }
            db.setTransactionSuccessful();
          } catch (Exception e) {
            // Recording the failure lets execution fall through to the shared endTransaction and
            // close below; the flag only chooses which warning is logged there.
            failed = true;
            Logger2.w(StringDecoder2.decodeString(new byte[] {}, 130),
                    StringDecoder.decodeString(new byte[] {}, 89) + e.getMessage());
          }
        } catch (Throwable e) {
          // 出现异常时仍需结束事务并关闭数据库
          if (db != null) {
            // Only Throwables that are not Exceptions get here, because the inner catch takes
            // those. After cleanup, the rethrow lands in the outermost catch, which just logs.
            try {
              db.endTransaction();
              db.close();
            } catch (Exception e1) {
              Logger2.w(StringDecoder2.decodeString(new byte[] {}, 210),
                      StringDecoder2.decodeString(new byte[] {}, 198) + e1.getMessage());
            }
          }
          throw e;
        }
        // The database is closed after every batch; the helper reopens it on the next
        // getWritableDatabase call.
        if (db != null) {
          try {
            db.endTransaction();
            db.close();
          } catch (Exception e) {
            if (failed) {
              Logger2.w(StringDecoder2.decodeString(new byte[] {}, 177),
                      StringDecoder2.decodeString(new byte[] {}, 76) + e.getMessage());
            } else {
              Logger2.w(StringDecoder2.decodeString(new byte[] {}, 229),
                      StringDecoder.decodeString(new byte[] {}, 244) + e.getMessage());
            }
          }
        }
      } catch (Throwable e) {
        Logger2.i(StringDecoder2.decodeString(new byte[] {}, 160),
                StringDecoder.decodeString(new byte[] {}, 147) + e.getMessage());
      }
    }
  }

  /**
   * Names the database file and fixes its schema version at 1.
   */
  public static class DbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
      super(context, StringDecoder.decodeString(new byte[] {}, 140), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Runs a single creation statement, and only when the database file does not exist yet.
      String sql = StringDecoder.decodeString(new byte[] {}, 9);
      db.execSQL(sql);
    }

    /**
     * The body is empty, so raising DB_VERSION would change no existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
