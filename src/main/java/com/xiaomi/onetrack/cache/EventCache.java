/*
 * Keeps analytics events encrypted in a local SQLite table until they are read in batches and
 * deleted. A lazily created singleton owns one DbHelper, and its constructor queues an
 * OldRecordCleaner on WorkHandler. insertRecord, called directly through saveRecord or later
 * through insertRecordAsync, checks an event, encrypts its JSON data and inserts a row.
 * queryRecords decrypts rows in query order into a JSONArray plus row ids until a level check or
 * the size cap stops it, and the caller then passes those ids to deleteRecords. Inserts and
 * deletes lock on the DbHelper, and they drive UploadConfig's enabled flag: a successful insert
 * clears it, and a delete sets it only when no rows are left.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.crypto.CipherUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;

import obfuscator.runtime.strings.codec.impl.StringDecoder;
import obfuscator.runtime.strings.codec.impl.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 9);
    /**
     * Cap on the summed length of decrypted strings in one queryRecords batch. The row that
     * crosses the cap is still included, so rows of 200000 and 150000 characters both go into the
     * batch before the loop stops at 350000.
     */
    private static final int MAX_TOTAL_SIZE = 307200;
    /**
     * Same value as the literal insertRecord compares against. An encrypted blob larger than this
     * is never stored.
     */
    private static final int MAX_BLOB_SIZE = 204800;
    private static final int BATCH_LIMIT = 300;
    private static final int EXPIRE_DAYS = 7;
    /**
     * A single receiver object that every registerReceiver call registers.
     */
    private static BroadcastReceiver receiver = new CacheHub();
    private static EventCache instance = null;
    private static final String TABLE_NAME = StringDecoder2.decode(new byte[]{}, 233);
    private static final boolean DEBUG_ENABLED = false;
    /**
     * Also the monitor that insertRecord and deleteRecords synchronize on, so an insert and a
     * delete never overlap.
     */
    private DbHelper dbHelper;

    /**
     * Instances come only through init, and each new instance queues its scheduleTask work at
     * once.
     */
    private EventCache() {
        this.dbHelper = new DbHelper(AppContext.getContext());
        scheduleTask();
    }

    public static DbHelper getDbHelper(EventCache cache) {
        return cache.dbHelper;
    }

    /**
     * Gives code outside the class a route to the private insertRecord and runs it on the caller's
     * thread.
     */
    public static void saveRecord(EventCache cache, EventBuilder event) {
        cache.insertRecord(event);
    }

    /**
     * Registers for two actions and is called on every init call, not only the one that creates
     * the instance.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 101));
        filter.addAction(StringDecoder.decode(new byte[]{}, 184));
        context.registerReceiver(receiver, filter);
    }

    /**
     * The null where clause removes every row. Any failure is printed and swallowed, and the
     * method is reached only from queryRecords when a blob is too big to read.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete(StringDecoder.decode(new byte[]{}, 138), null, null);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 11));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCount() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 192));
    }

    /**
     * The instance is created at most once under the class lock, but the receiver registration
     * after the block runs on every call.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * If init was never called, first use falls back to the application context, which also
     * registers the receiver.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void insertRecord(EventBuilder event) {
        synchronized (this.dbHelper) {
            // Invalid events are logged by name and dropped before the database is opened.
            if (!event.isValid()) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 175) + event.getEventName());
                return;
            }
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 245), event.getAppId());
            values.put(StringDecoder.decode(new byte[]{}, 86), event.getPackageName());
            values.put(StringDecoder2.decode(new byte[]{}, 133), event.getEventName());
            values.put(StringDecoder2.decode(new byte[]{}, 6), Integer.valueOf(event.getLevel()));
            // The stored timestamp is the wall clock at insertion time.
            values.put(StringDecoder2.decode(new byte[]{}, 101), Long.valueOf(System.currentTimeMillis()));
            byte[] data = encrypt(event.getData().toString());
            // The check runs after encryption, so the limit applies to ciphertext length. An
            // oversized event is logged and not inserted.
            if (data.length > 204800) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 121));
                return;
            }
            values.put(StringDecoder2.decode(new byte[]{}, 73), data);
            long id = db.insert(StringDecoder2.decode(new byte[]{}, 13), null, values);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 56) + id);
            // db.insert returns -1 on failure, and in that case none of the follow-up work below
            // runs.
            if (id != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 59) + getCount());
                }
                long currentTime = System.currentTimeMillis();
                // Only one specific event name updates the last-event time kept in Preferences.
                if (StringDecoder.decode(new byte[]{}, 57).equals(event.getEventName())) {
                    Preferences.setLastEventTime(currentTime);
                }
                // Any stored row turns the flag off, and only deleteRecords emptying the table
                // turns it back on.
                UploadConfig.setEnabled(false);
            }
        }
    }

    /**
     * The method lock covers only the post. The insert itself runs later on the WorkHandler thread
     * through EventSaveTask.
     */
    public synchronized void insertRecordAsync(EventBuilder event) {
        WorkHandler.post(new EventSaveTask(this, event));
    }

    /**
     * maxCount is compared with the level column, not used as a row limit. The result is null when
     * nothing was read or any error occurs.
     */
    public CacheEntry queryRecords(int maxCount) {
        Cursor cursor = null;
        JSONArray events = null;
        ArrayList<Long> ids = null;
        int dataSize = 0;
        int count = 0;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder2.decode(new byte[]{}, 133), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 197));
            int idIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 39));
            int appIdx = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 63));
            cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 95));
            cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 191));
            int levelIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 221));
            int dataIdx = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 113));
            int timeIdx = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 191));
            events = new JSONArray();
            ids = new ArrayList<>();
            // Only the first row's level is compared with the threshold.
            boolean levelValid = true;
            while (cursor.moveToNext()) {
                String eventStr = null;
                JSONObject event = null;
                long id = cursor.getLong(idIdx);
                cursor.getLong(timeIdx);
                cursor.getString(appIdx);
                byte[] data = cursor.getBlob(dataIdx);
                if (data != null) {
                    eventStr = decrypt(data);
                }
                if (levelValid) {
                    int level = cursor.getInt(levelIdx);
                    // If the first row's level exceeds maxCount, the loop breaks before anything
                    // is added, so ids stays empty and null is returned. For example, maxCount 1
                    // with a first row of level 2 gives null.
                    if (level > maxCount) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 80) + maxCount + StringDecoder2.decode(new byte[]{}, 183) + level);
                        break;
                    }
                    levelValid = false;
                }
                // The parse sits outside the inner try, so malformed data reaches the outer catch
                // and the whole call returns null.
                event = new JSONObject(eventStr);
                try {
                    events.put(event);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 52), e);
                }
                // Stop reading once the accumulated payload reaches the size limit.
                dataSize += eventStr.length();
                if (dataSize >= MAX_TOTAL_SIZE) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 76) + dataSize);
                    break;
                }
            }
            if (ids.size() <= 0) {
                return null;
            }
            // After a break the cursor still sits on the row that caused it, so type compares that
            // row's level with maxCount. When every row was read, type stays true.
            boolean type = true;
            if (!cursor.isAfterLast()) {
                type = cursor.getInt(levelIdx) > maxCount;
            } else {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 186));
            }
            CacheEntry cacheEntry = new CacheEntry(events, count, ids, type);
            return cacheEntry;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 234), e);
            clearAll();
            return null;
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 52), "", e);
            return null;
        } finally {
            // The cursor is closed on every exit, including the early null returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each call queues another OldRecordCleaner, and the constructor already makes one call.
     */
    public void scheduleTask() {
        WorkHandler.post(new OldRecordCleaner(this));
    }

    public int deleteRecords(ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            // A null or empty list returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // The buffer size is 16 plus the first id's digit count plus one for each id, so
                // three 4-digit ids reserve 16 + 5 * 3 = 31 characters.
                StringBuilder builder = new StringBuilder(16 + (Long.toString(ids.get(0).longValue()).length() + 1) * ids.size()).append(StringDecoder.decode(new byte[]{}, 176)).append(StringDecoder2.decode(new byte[]{}, 48)).append(ids.get(0));
                for (int i = 1; i < ids.size(); i++) {
                    builder.append(StringDecoder2.decode(new byte[]{}, 246)).append(ids.get(i));
                }
                int deletedCount = db.delete(StringDecoder.decode(new byte[]{}, 80), builder.append(StringDecoder.decode(new byte[]{}, 92)).toString(), null);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 18) + deletedCount);
                // Rows are recounted after the delete, and the upload flag is set only when the
                // table is now empty.
                long count = getInstance().getCount();
                UploadConfig.setEnabled(count == 0);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 250) + count);
                return deletedCount;
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 99) + e);
                return 0;
            }
        }
    }

    /**
     * The schema is at version 1. onCreate runs a single SQL statement and onUpgrade is empty, so
     * raising the version changes no tables.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_LEVEL = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_TIME_ID = null;

        public DbHelper(Context context) {
            // Passes a null cursor factory and version 1, matching the empty onUpgrade.
            super(context, StringDecoder2.decode(new byte[]{}, 176), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder2.decode(new byte[]{}, 155));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The key is derived on every call by hashing the value from Base64Util.getEncodedKey and
     * taking the hash's bytes. The string uses the platform default charset.
     */
    public static byte[] encrypt(String str) {
        return CipherUtils.encrypt(str.getBytes(), HashUtils.hash(Base64Util.getEncodedKey(), true).getBytes());
    }

    /**
     * Uses the same key derivation as encrypt, so the two must change together or stored rows
     * become unreadable. Decoding uses the default charset.
     */
    public static String decrypt(byte[] bytes) {
        byte[] decrypt = CipherUtils.decrypt(bytes, HashUtils.hash(Base64Util.getEncodedKey(), true).getBytes());
        return new String(decrypt);
    }
}
