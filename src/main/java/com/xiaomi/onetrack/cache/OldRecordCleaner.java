/*
 * Background job that prunes old rows from the event database while holding the lock of
 * EventCache's database helper. It computes a cutoff at local midnight seven days back and queries
 * a table with a where clause bound to that cutoff. It deletes the matching rows only if the query
 * found any, then counts the remaining events and calls UploadConfig.setEnabled with true only
 * when that count is zero. Failures are logged as warnings, and the cursor is closed in finally.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;

import protection.strings.decoder.runtime.codec.StringDecoder;
import protection.strings.decoder.runtime.codec.StringDecoder2;

import java.util.Calendar;

public class OldRecordCleaner implements Runnable {
    public final EventCache cache;

    public OldRecordCleaner(EventCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Synchronizing on the helper object serializes this work with any other code that locks
        // the same helper.
        synchronized (EventCache.getDbHelper(this.cache)) {
            Cursor cursor = null;

            try {
                SQLiteDatabase db = EventCache.getDbHelper(this.cache).getWritableDatabase();
                // Cutoff is midnight seven days ago
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar field 6 is DAY_OF_YEAR, 11 HOUR_OF_DAY, 12 MINUTE and 13 SECOND. A
                // default Calendar is lenient, so on day 3 the value -4 rolls back into late
                // December of the previous year. Milliseconds are not reset.
                cal.set(6, cal.get(6) - 7);
                cal.set(11, 0);
                cal.set(12, 0);
                cal.set(13, 0);
                long cutoffTime = cal.getTimeInMillis();
                String where = StringDecoder2.decode(new byte[]{}, 140);
                String[] whereArgs = new String[]{Long.toString(cutoffTime)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 225), new String[0], where, whereArgs, null, null,
                        StringDecoder2.decode(new byte[]{}, 220));

                // The query is used only to see whether any row matches; the delete reuses the
                // same where clause and arguments.
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(StringDecoder.decode(new byte[]{}, 249), where, whereArgs);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 57) + deleted);
                }

                long count = EventCache.getInstance().getCount();
                // UploadConfig.setEnabled receives true only when no events remain after the
                // prune.
                UploadConfig.setEnabled(count == 0L);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 163) + count);
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 168) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
