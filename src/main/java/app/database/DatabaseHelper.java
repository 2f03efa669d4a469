/*
 * Keeps the handle returned by either getter in a public field, so callers can check whether it is
 * still open and close it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    public SQLiteDatabase database;

    public static final String TABLE_EVENTS = "events";

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENTS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        onCreate(db);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // The field is overwritten on every call, so it always holds the most recent handle,
        // whether readable or writable.
        database = super.getReadableDatabase();
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        database = super.getWritableDatabase();
        return database;
    }

    public boolean isDatabaseOpen(){
        return this.database != null && database.isOpen();
    }

    @Override
    public synchronized void close() {
        // Only the handle recorded by the getters is closed. If neither getter has run, database
        // is null and the call does nothing.
        if(isDatabaseOpen())
            database.close();
    }
}
