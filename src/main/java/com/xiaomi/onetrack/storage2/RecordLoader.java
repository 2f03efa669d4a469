/*
 * Looks up one stored row by key and turns it into a StoredRecord, as a Callable so it can be
 * submitted to an executor. call hands off to loadRecord, which queries the database held by the
 * ConfigManager and reads four columns of the first matching row. On every path it closes the
 * cursor before returning or rethrowing.
 */
package com.xiaomi.onetrack.storage2;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.codec.text.StringDecoder;
import stringguard.runtime.core.codec.text.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordLoader implements Callable {
    public final ConfigManager helper;
    public final String key;

    public RecordLoader(ConfigManager configManager, String key) {
        this.helper = configManager;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        return loadRecord();
    }

    public StoredRecord loadRecord() throws Exception {
        Cursor cursor = null;
        StoredRecord storedRecord = null;
        boolean failed = false;
        try {
            try {
                // The single selection argument is this.key.
                cursor = ConfigManager.getDbHelper(this.helper).getWritableDatabase().query(StringDecoder2.decode(new byte[]{}, 25), null, StringDecoder2.decode(new byte[]{}, 95), new String[]{this.key}, null, null, null);
                int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 0));
                int columnIndex2 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 99));
                int columnIndex3 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 240));
                int columnIndex4 = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 156));
                // Only the first matching row is read; with no match storedRecord stays null and
                // the method returns null.
                if (cursor.moveToNext()) {
                    storedRecord = new StoredRecord();
                    storedRecord.key = cursor.getString(columnIndex);
                    String string = cursor.getString(columnIndex2);
                    // A null or empty extras column leaves extras null, and parsePercent is then
                    // given that null; text that is not valid JSON throws into the catch below.
                    if (!TextUtils.isEmpty(string)) {
                        storedRecord.extras = new JSONObject(string);
                    }
                    storedRecord.priority = ConfigManager.parsePercent(storedRecord.extras);
                    storedRecord.content = cursor.getString(columnIndex3);
                    storedRecord.timestamp = cursor.getLong(columnIndex4);
                }
            } catch (Exception e) {
                // Any Exception from the query or from parsing is logged and turns into a null
                // result instead of being thrown to the caller.
                failed = true;
                Logger2.log(StringDecoder.decode(new byte[]{}, 72), e.getMessage());
            }
        } catch (Throwable th) {
            // Only Throwables that are not Exceptions reach here, since Exceptions are caught
            // inside; the cursor is closed before the Throwable is rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exc) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 204));
                }
            }
            throw th;
        }
        // Each outcome closes the cursor with its own failure message
        if (failed) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exc) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 229));
                }
            }
            return null;
        }
        if (storedRecord != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exc) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 191));
                }
            }
            return storedRecord;
        }
        // No row matched, so the cursor, if the query opened one, is closed and null is returned.
        if (cursor == null) {
            return null;
        }
        try {
            cursor.close();
        } catch (Exception exc) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 155));
        }
        return null;
    }
}
