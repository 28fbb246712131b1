/*
 * Runnable that deletes event rows older than midnight seven days ago, then counts the remaining
 * events and records in ConfigHelper whether the store is empty. All work holds the EventDatabase
 * helper's lock. Rows are deleted only when a query with the same filter finds some, and any
 * exception is logged as a warning while the cursor is still closed.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.util.Logger2;

public class StaleRecordCleaner implements Runnable {

    public final EventDatabase store;

    public StaleRecordCleaner(EventDatabase storeInstance) {
        this.store = storeInstance;
    }

    @Override
    public void run() {
        // Holding the helper's monitor keeps this cleanup from running at the same time as other
        // code that synchronizes on the same helper.
        synchronized (EventDatabase.getHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventDatabase.getHelper(this.store).getWritableDatabase();
                // Despite its name, this holds the cutoff for midnight seven days back, not
                // today's start.
                long todayStartTime;
                {
                    // midnight seven days ago
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    int dayOfYear = c.get(Calendar.DAY_OF_YEAR);

                    // Calendar is lenient by default, so going below day 1 rolls into the previous
                    // year: on day 3 this sets day -4, which becomes a late-December day of the
                    // year before.
                    c.set(Calendar.DAY_OF_YEAR, dayOfYear - 7);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    // The millisecond field is not reset, so the cutoff keeps the current time's
                    // millisecond part.
                    c.set(Calendar.SECOND, 0);
                    todayStartTime = c.getTimeInMillis();
                }
                String whereClause = StringDecoder2.decode(new byte[]{}, 215);
                String[] whereArgs = {Long.toString(todayStartTime)};
                cursor = database.query(StringDecryptor.decode(new byte[]{}, 214),
                        new String[]{},
                        whereClause,
                        whereArgs,
                        null, null,
                        StringDecoder2.decode(new byte[]{}, 149));
                if (cursor.getCount() != 0) {
                    // The delete reuses the query's where clause and arguments.
                    int affectedRows = database.delete(StringDecryptor.decode(new byte[]{}, 65), whereClause, whereArgs);
                    Logger2.debug(StringDecryptor.decode(new byte[]{98, 66, 112, 47, 69, 87, 85, 111, 83, 83, 100, 71, 73, 85, 81, 50, 10}, 41), StringDecoder2.decode(new byte[]{}, 54) + affectedRows);
                }

                {
                    EventDatabase instance = EventDatabase.getInstance();
                    // The count is taken after the delete, so ConfigHelper is told true only when
                    // the deletion left no events.
                    long count = instance.getEventCount();
                    ConfigHelper.setInitialized(count == 0L);
                    Logger2.debug(StringDecryptor.decode(new byte[]{}, 211), StringDecryptor.decode(new byte[]{}, 104) + count);
                }
            } catch (Exception e) {
                Logger2.warn(StringDecryptor.decode(new byte[]{}, 6), StringDecryptor.decode(new byte[]{}, 219) + e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
    }
}
