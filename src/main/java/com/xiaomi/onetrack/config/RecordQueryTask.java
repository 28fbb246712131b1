/*
 * Reads one cached config record by key from the database owned by a ConfigManager, as a Callable
 * so it can run on an executor. queryRecord queries with the key as the only selection argument
 * and maps the first matching row into a CacheRecord. It tries to close the cursor on every path
 * and returns null when no row matches or reading fails.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class  RecordQueryTask implements Callable {
    public final ConfigManager  helper;
    public final String key;

    public RecordQueryTask(ConfigManager helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    public CacheRecord queryRecord() throws Exception {
        CacheRecord record = null;
        Cursor cursor = null;
        boolean failed = false;

        try {
            try {
                String selection = StringDecoder2.decode(new byte[]{}, 53);
                String[] selectionArgs = new String[] {key};
                cursor = ConfigManager.getDbHelper(helper).getWritableDatabase().query(StringDecoder.decode(new byte[]{}, 81), null, selection , selectionArgs, null, null, null);
                int idxKey = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 187));
                int idxExtras = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 224));
                int idxData = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 75));
                int idxTimestamp = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 101));

                // Only the first row is read, so a duplicate key yields just one record. An empty
                // result leaves record null.
                if (cursor.moveToNext()) {
                    record = new CacheRecord();
                    record.key = cursor.getString(idxKey);
                    String extras = cursor.getString(idxExtras);
                    if (!TextUtils.isEmpty(extras)) {
                        // Extras stay null when the column is empty, and that null is what
                        // readLimit receives below.
                        record.extras = new JSONObject(extras);

                    }
                    record.version = ConfigManager.readLimit(record.extras);
                    record.data = cursor.getString(idxData);
                    record.timestamp = cursor.getLong(idxTimestamp);
                }
            } catch (Exception e) {
                // a partly read record is discarded
                record = null;
                // failed marks the error path, so the close-failure log below can tell it apart
                // from a found or an absent record.
                failed = true;
                Logger2.log(StringDecoder.decode(new byte[]{}, 218),   e.getMessage());
            }
        } catch (Throwable t) {
            // Reached only by throwables that are not Exceptions, such as Errors, because the
            // inner catch takes every Exception. The cursor is closed before the throwable is
            // rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 70),  StringDecoder2.decode(new byte[]{}, 186));
                }
            }
            throw t;
        }
        // The normal and error paths both close the cursor here. A close failure is logged with a
        // message chosen by the outcome, and the record is still returned.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                if (failed) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 54),  StringDecoder2.decode(new byte[]{}, 206));
                } else if (record != null) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 193),  StringDecoder2.decode(new byte[]{}, 145));
                } else {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 200),  StringDecoder.decode(new byte[]{}, 198));
                }
            }
        }
        return record;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
