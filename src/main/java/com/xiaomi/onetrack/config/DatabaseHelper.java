/*
 * SQLiteOpenHelper that opens the database named by a decoded string at version 1. The first time
 * the database is created, it runs one decoded SQL statement and logs a debug line. Upgrades do
 * nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 数据库管理类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = null;
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on databases that
     * already exist, and onUpgrade here is empty.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_PACKAGE = null;
    public static final String COLUMN_SESSION = null;

    public DatabaseHelper(Context context) {
        super(context, StringDecoder2.decodeString(new byte[]{}, 223), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database does not exist yet, so this
        // statement runs once per fresh database.
        String CREATE_TABLE = StringDecoder2.decodeString(new byte[]{}, 189);
        db.execSQL(CREATE_TABLE);
        Log.d(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 125));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
