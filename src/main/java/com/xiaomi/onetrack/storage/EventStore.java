/*
 * Keeps event records in a local SQLite database through a nested SQLiteOpenHelper and a lazily
 * created singleton. Creating the store queues a cleanup of old records on a background handler,
 * and post hands an EventBuilder to a background task. An upload pass reads up to 100 due events
 * with queryEvents, using shouldRetry to pick them. It then removes them with deleteEvents or
 * rewrites them in one transaction with markUploaded. The query, insert, delete, cleanup and mark
 * methods all lock on the shared helper, so only one of them runs against the database at a time.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.storage.async.BackgroundHandler;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.storage.upload.EventBatch;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.codec.text.SecondaryStringDecoder;
import stringguard.runtime.internal.codec.text.StringDecoder;

import java.util.ArrayList;

@SuppressWarnings({"unused"})
public class EventStore {
    private static final String logTag = null;
    private static final String dbTag = null;
    private static final int SCHEMA_VERSION = 7;
    private static final int MAX_DB_SIZE = 100 * 2048;
    // queryEvents stops collecting once this many rows have passed shouldRetry, so a batch holds
    // at most 100 events; rows that shouldRetry rejects do not count toward the limit.
    private static final int MAX_QUERY_COUNT = 100;
    private static final int MAX_CACHE_AGE = 60 * 5;
    // Besides opening the database, this helper is the lock object for every synchronized block in
    // the class.
    private final DatabaseHelper dbHelper;
    // Created by init under the class lock; getInstance creates it on demand.
    private static EventStore instance;
    // Statuses of 4 or more never pass shouldRetry, and the same value is bound as the query
    // argument in cleanExpired.
    private static final int RETENTION_LEVELS = 4;

    // Reached only through init; it builds the helper from the context held by AppContext and
    // queues one old-record cleanup for each store created.
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        registerCallback();
    }

    // Static route to the private insertEvent, returning its row id or -1.
    public static long insert(EventStore store, EventRecord event) {
        return store.insertEvent(event);
    }

    // A null where clause makes SQLiteDatabase.delete remove every row of the table; errors are
    // printed and swallowed. It runs inside queryEvents' lock.
    private void clearTable() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(StringDecoder.decode(new byte[]{}, 253), null, null);
            Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 95));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads due events as lightweight records for an upload batch, or returns null if reading
    // fails.
    public EventBatch queryEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Every column, no filter, sorted by the decoded order string.
                cursor = db.query(
                        SecondaryStringDecoder.decode(new byte[]{}, 233),
                        null,
                        null,
                        null,
                        null,
                        null,
                        StringDecoder.decode(new byte[]{}, 31)
                );

                int columnTypeIndex = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 198));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 236));
                cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 55));
                cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 188));
                int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 152));
                int eventIdIndex = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 122));
                int statusIndex = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 27));
                int queryCount = 0;
                ArrayList<EventRecord> retEvents = new ArrayList<>();
                // Taken once, so every row is measured against the same instant.
                long currentTime = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(statusIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    // Rows that are not yet due are skipped without counting toward the batch
                    // limit.
                    if (shouldRetry(currentTime, timestamp, status)) {
                        int type = cursor.getInt(columnTypeIndex);
                        String eventId = cursor.getString(eventIdIndex);
                        EventRecord event = new EventRecord();
                        event.setEventId(eventId);
                        event.setType(type);
                        event.setTimestamp(timestamp);
                        event.setStatus(status);
                        retEvents.add(event);
                        queryCount++;
                        // Breaking here leaves the cursor on the last collected row, so
                        // isAfterLast below stays false.
                        if (queryCount >= MAX_QUERY_COUNT) {
                            break;
                        }
                    }
                }

                // an empty result counts as finished
                boolean isFinish = true;
                // A non-empty batch is reported finished only when the loop walked past the last
                // row without hitting the 100-row cap.
                if (retEvents.size() > 0) {
                    Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 55),
                            StringDecoder.decode(new byte[]{113, 99, 121, 52, 109, 80, 109, 100, 118, 100, 67, 47, 48, 98, 106,
                                    77, 111, 57, 72, 120, 103, 117, 117, 82, 57, 78, 84, 117, 10}, 206) + retEvents.size());
                    isFinish = false;
                    if (cursor.isAfterLast()) {
                        Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 81));
                        isFinish = true;
                    }
                }
                return new EventBatch(queryCount, retEvents, isFinish);

            } catch (SQLiteBlobTooBigException e) {
                // a row too large to read makes the whole table get cleared
                Logger2.warn(StringDecoder.decode(new byte[]{}, 176), SecondaryStringDecoder.decode(new byte[]{}, 174), e);
                // After the table is cleared, control falls through to the null return below.
                clearTable();
            } catch (Exception e) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 195), "", e);
                // Other failures return null but leave the table intact.
                return null;
            } finally {
                // Runs on every path, including the early returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    // Called from the constructor; the cleaner task runs later on the background handler.
    public void registerCallback() {
        BackgroundHandler.post(new OldRecordCleaner(this));
    }

    /**
     * Deletes the records matching the retention-level condition and logs how many were removed.
     */
    public void cleanExpired() {
        // Checks first with a query whether any row matches the retention condition, and deletes
        // only when it does, using the same clause and arguments.
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                String whereClause = SecondaryStringDecoder.decode(new byte[]{}, 178);
                // Long.toString(4) gives "4", which is bound to the clause's placeholder.
                String[] whereArgs = new String[]{Long.toString(RETENTION_LEVELS)};
                cursor = db.query(
                        SecondaryStringDecoder.decode(new byte[]{}, 58),
                        new String[]{},
                        whereClause,
                        whereArgs,
                        null,
                        null,
                        StringDecoder.decode(new byte[]{}, 167)
                );
                if (cursor.getCount() != 0) {
                    int nums = db.delete(SecondaryStringDecoder.decode(new byte[]{}, 150), whereClause, whereArgs);
                    Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 147), SecondaryStringDecoder.decode(new byte[]{}, 73) + nums);
                }
                // The extra count query runs only when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 94) + this.getCount());
                }
            } catch (Exception e) {
                // Errors are logged, not thrown, so the caller cannot tell whether anything was
                // deleted.
                Logger2.error(StringDecoder.decode(new byte[]{}, 97), SecondaryStringDecoder.decode(new byte[]{}, 182) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    // DatabaseUtils.queryNumEntries counts the table's rows; it takes no lock itself but is called
    // from inside locked methods.
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 15));
    }

    public static DatabaseHelper getHelper(EventStore store) {
        return store.dbHelper;
    }

    // Falls back to init with the AppContext context when no store exists yet.
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    // Double-checked: the unlocked test skips the lock once a store exists, and the locked test
    // stops two threads from both constructing one.
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    // Any Throwable from posting the task is logged and not passed on to the caller.
    public void post(EventBuilder builder) {
        try {
            BackgroundHandler.post(new EventInsertTask(this, builder));
        } catch (Throwable e) {
            Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 211), SecondaryStringDecoder.decode(new byte[]{}, 38) + e.getMessage());
        }
    }

    // Returns the new row id, or -1 when the event fails isValid, when SQLiteDatabase.insert
    // itself reports -1, or when anything is thrown.
    private long insertEvent(EventRecord event) {
        synchronized (dbHelper) {
            try {
                if (!event.isValid()) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 86) + event.getParams());
                    return -1;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                // Five fields of the record go into the row; type and status are not set here.
                values.put(SecondaryStringDecoder.decode(new byte[]{}, 246), event.getPackageName());
                values.put(StringDecoder.decode(new byte[]{}, 153), event.getChannel());
                values.put(SecondaryStringDecoder.decode(new byte[]{}, 7), event.getParams());
                values.put(SecondaryStringDecoder.decode(new byte[]{}, 119), event.getTimestamp());
                values.put(SecondaryStringDecoder.decode(new byte[]{}, 144), event.getEventId());

                // Passing null as nullColumnHack is allowed here because values always carries
                // five entries.
                long rowId = db.insert(SecondaryStringDecoder.decode(new byte[]{}, 209), null, values);
                Logger2.info(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 116) + rowId);
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 226) + this.getCount());
                }
                return rowId;

            } catch (Throwable throwable) {
                Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 211) + throwable.getMessage());
            }
            return -1;
        }
    }

    // Returns 0 at once for a null or empty list, without opening the database.
    public int deleteEvents(ArrayList<Integer> eventIdList) {
        synchronized (dbHelper) {
            if ((eventIdList != null) && (eventIdList.size() != 0)) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The capacity is only a hint: for ids [12, 345, 6] it is 16 + (1 + 2) * 3 =
                    // 25 characters, and the builder grows if the text is longer.
                    StringBuilder whereClause = new StringBuilder(16 + (1 + Long.toString(eventIdList.get(0)).length()) * eventIdList.size()).append(SecondaryStringDecoder.decode(new byte[]{}, 211)).append(StringDecoder.decode(new byte[]{}, 187));
                    // Ids are written straight into the clause text, so delete gets null
                    // arguments.
                    whereClause.append(eventIdList.get(0));
                    int size = eventIdList.size();
                    for (int i = 1; i < size; i++) {
                        // Each id after the first is preceded by the decoded separator.
                        whereClause.append(SecondaryStringDecoder.decode(new byte[]{}, 210)).append(eventIdList.get(i));
                    }
                    whereClause.append(StringDecoder.decode(new byte[]{}, 7));
                    int deleteCount = db.delete(SecondaryStringDecoder.decode(new byte[]{}, 124), whereClause.toString(), null);

                    Logger2.info(StringDecoder.decode(new byte[]{53, 111, 76, 80, 111, 77, 54, 110, 48, 55, 122, 79, 103, 43, 75, 77, 55,
                            89, 114, 118, 110, 81, 61, 61, 10}, 167), StringDecoder.decode(new byte[]{}, 54) + deleteCount);
                    if (Logger2.debugEnabled) {
                        Logger2.info(StringDecoder.decode(new byte[]{}, 231), SecondaryStringDecoder.decode(new byte[]{}, 36) + this.getCount());
                    }
                    // The count comes from SQLiteDatabase.delete; on an exception the method falls
                    // through to return 0.
                    return deleteCount;
                } catch (Exception e) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 181) + e);
                }
            }
            return 0;
        }
    }

    // Runs one formatted statement for each id inside a single transaction, so a failure on any id
    // rolls back all of them.
    public void markUploaded(ArrayList<Integer> eventIdList) {
        synchronized (dbHelper) {
            try {
                if (eventIdList != null && eventIdList.size() > 0) {
                    StringDecoder.decode(new byte[]{}, 155);
                    SQLiteDatabase db = null;
                    boolean succeeded;
                    try {
                        try {
                            db = dbHelper.getWritableDatabase();
                            // Inside the lock, so no other method of this store writes while the
                            // transaction is open.
                            db.beginTransaction();
                            for (Integer id : eventIdList) {
                                db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 2),
                                        SecondaryStringDecoder.decode(new byte[]{}, 151),
                                        SecondaryStringDecoder.decode(new byte[]{}, 156),
                                        StringDecoder.decode(new byte[]{}, 53),
                                        StringDecoder.decode(new byte[]{}, 255), id.intValue()));
                            }
                            // Reached only when every statement ran, which marks the transaction
                            // to commit when it ends.
                            db.setTransactionSuccessful();
                            succeeded = true;
                        } catch (Exception e) {
                            Logger2.warn(StringDecoder.decode(new byte[]{}, 248), SecondaryStringDecoder.decode(new byte[]{}, 156) + e.getMessage());
                            succeeded = false;
                        }
                    } catch (Throwable e) {
                        // the transaction is still ended before the failure is passed on
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger2.warn(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 189) + closeError.getMessage());
                            }
                        }
                        // The rethrown Throwable is caught by the outermost handler, which logs
                        // it, so the caller never sees it.
                        throw e;
                    }
                    // On the normal path the transaction is ended here; closing the database means
                    // the next getWritableDatabase call opens it again.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            // The succeeded flag picks which failure to log when ending or closing
                            // fails.
                            if (succeeded) {
                                Logger2.warn(SecondaryStringDecoder.decode(new byte[]{-48, -76, -7, -106, -8, -111, -27, -118, -8, -75, -44,
                                        -70, -37, -68, -39, -85}, 145), SecondaryStringDecoder.decode(new byte[]{}, 181) + e.getMessage());
                            } else {
                                Logger2.warn(StringDecoder.decode(new byte[]{}, 254), SecondaryStringDecoder.decode(new byte[]{}, 119) + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 23), SecondaryStringDecoder.decode(new byte[]{}, 172) + e.getMessage());
            }
        }
    }

    // a status of zero or below is always due; higher statuses wait a per-status interval
    public boolean shouldRetry(long current, long eventTime, int eventStatus) {
        // Example: status 2 uses UploadConfig.getIntervalByType(1); if that is 60000 and the event
        // is 90000 older in the same units, then 90000 >= 60000 and it is due. Math.abs also
        // counts timestamps later than now by their distance.
        if (eventStatus <= 0) {
            return true;
        }

        boolean canRetry = false;
        // Statuses from 1 to 3 map to interval types 0 to 2; statuses of 4 or more return false.
        if (eventStatus < RETENTION_LEVELS) {
            int interval = UploadConfig.getIntervalByType(eventStatus - 1);
            if (Math.abs(current - eventTime) >= interval) {
                canRetry = true;
            }
        }
        return canRetry;
    }

    // Opens the database under the decoded name at version 1 and creates its schema with a single
    // statement.
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String LOG_TAG = null;
        private static final int DB_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_NAME = null;
        public static final String COLUMN_VALUE = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_CREATED = null;

        public DatabaseHelper(Context context) {
            // A null cursor factory selects the default cursors.
            super(context, SecondaryStringDecoder.decode(new byte[]{}, 158), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created.
            db.execSQL(SecondaryStringDecoder.decode(new byte[]{}, 164));
        }

        /**
         * Called only when DB_VERSION rises above the stored version; the body is empty, so the
         * schema stays as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
