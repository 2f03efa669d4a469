/*
 * Runs as a task that deletes stored event rows matching a where clause bound to a cutoff time of
 * midnight seven days back. It holds the helper's lock throughout, counts the matching rows with a
 * query, and deletes only when that count is non-zero. The query and the delete share the same
 * where clause and arguments.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.strings.codec.impl.StringDecoder;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

import java.util.Calendar;

/**
 * 过时event删除
 */
public class OldRecordCleaner implements Runnable {
    public final EventStore dbHelper;

    public OldRecordCleaner(EventStore dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        // Locking the helper object serializes this cleanup with any other code that synchronizes
        // on the same object.
        synchronized (EventStore.getHelper(dbHelper)) {
            SQLiteDatabase db;
            Cursor cursor = null;
            try {
                db = EventStore.getHelper(dbHelper).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day 1 rolls into the previous
                // year: on 3 January, day 3 becomes -4, which lands in late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // Milliseconds are not cleared, so with a current time of 10 March 15:42:07.318
                // the cutoff is 3 March 00:00:00.318.
                calendar.set(Calendar.SECOND, 0);
                long timeEnd = calendar.getTimeInMillis();
                String where = StringDecoder2.decode(new byte[]{}, 162);
                String[] args = {Long.toString(timeEnd)};
                // The projection is empty because the cursor is used only for its row count.
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 153), new String[]{}, where, args, null, null, StringDecoder2.decode(new byte[]{}, 205));
                if (cursor.getCount() != 0) {
                    int deleteNum = db.delete(StringDecoder.decode(new byte[]{}, 204), where, args);
                    Logger2.i(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 91) + deleteNum);
                }
                // The remaining row count is queried only when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.i(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 13) + dbHelper.getCount());
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 88) + e);
            } finally {
                // Closes the cursor on both the normal and the failure path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
