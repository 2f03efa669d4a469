/*
 * Opens the local SQLite database at version 1 and, when the file is first created, runs a single
 * stored statement to build its schema.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import protect.strings.strings.codec.codec.StringDecoder;
import protect.strings.strings.codec.codec.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = StringDecoder.decode(new byte[]{}, 134);
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created at the older
     * version.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String COLUMN_1 = null;
    public static final String COLUMN_2 = null;
    public static final String COLUMN_3 = null;
    public static final String COLUMN_4 = null;
    public static final String COLUMN_5 = null;
    public static final String COLUMN_6 = null;
    public static final String COLUMN_7 = null;
    public static final String COLUMN_8 = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this once, on the first getReadableDatabase or getWritableDatabase
     * when the file does not exist yet; later opens skip it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String statement = StringDecoder2.decode(new byte[]{}, 192);
        db.execSQL(statement);
        Log.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 165));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
