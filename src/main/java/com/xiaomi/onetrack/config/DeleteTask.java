/*
 * Runnable that deletes the rows matching one id, using the owning ConfigManager's database
 * helper. Any exception, including failure to open the database, is caught and printed, so the
 * caller never sees an error.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.crypto.strings.StringDecoder;

/**
 * 删除数据库记录
 */
public class DeleteTask implements Runnable {
    public final String eventId;
    public final ConfigManager owner;

    public DeleteTask(ConfigManager manager, String id) {
        this.owner = manager;
        this.eventId = id;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(this.owner).getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[]{}, 148);
            // The id is bound as a selection argument, so its text is not spliced into the where
            // clause.
            String[] whereArgs = new String[]{this.eventId};
            db.delete(StringDecoder.decode(new byte[]{}, 89), whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
