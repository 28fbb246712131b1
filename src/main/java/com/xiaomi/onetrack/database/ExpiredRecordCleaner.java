/*
 * Removes stored event records older than a cutoff about seven days back, as a Runnable bound to
 * the EventStore it cleans. run holds the store's database helper as a lock while it works, so the
 * query and delete are serialized with any other code synchronized on that helper. It first
 * queries for matching rows and deletes only when some exist, then logs the remaining count in
 * debug mode. Errors are logged, and the cursor is closed in finally.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ExpiredRecordCleaner implements Runnable {

    public final EventStore store;

    public ExpiredRecordCleaner(EventStore eventStore) {
        this.store = eventStore;
    }

    public void run() {
        synchronized (EventStore.getDbHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase readableDatabase = EventStore.getDbHelper(store)
                        .getWritableDatabase();
                // Records older than seven days (from the start of that day) are removed
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and SECOND: day 100
                // at 14:30:15 becomes day 93 at 00:00:00, and milliseconds are kept. A lenient
                // Calendar turns a result below 1 into a day of the previous year.
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis() ;
                String where = StringDecoder.decodeString(new byte[] {}, 163);
                String[] strArr = new String[1];
                // The cutoff is bound as a string argument, and delete reuses the same where
                // clause and arguments.
                strArr[0] = Long.toString(timeInMillis);
                cursor = readableDatabase.query(StringDecoder2.decodeString(new byte[] {}, 51), new String[0],
                        where, strArr,
                        null, null, StringDecoder2.decodeString(new byte[] {}, 30));
                // The query only checks for matches, and delete runs only when the count is
                // nonzero, logging how many rows it removed.
                if (cursor.getCount() != 0) {
                    int deleted = readableDatabase.delete(
                            StringDecoder.decodeString(new byte[] {}, 209),
                            where, strArr);
                    Logger2.log(StringDecoder.decodeString(new byte[] {}, 98),
                            StringDecoder2.decodeString(new byte[] {}, 246) + deleted);
                }
                if (Logger2.DEBUG) {
                    Logger2.log(StringDecoder.decodeString(new byte[] {}, 41),
                            StringDecoder.decodeString(new byte[] {}, 14) +
                                    this.store.getCount());
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decodeString(new byte[] {},
                        106),
                        StringDecoder.decodeString(new byte[] {}, 67) +
                                e);
            } finally {
                // The cursor is still null when opening the database or querying throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
