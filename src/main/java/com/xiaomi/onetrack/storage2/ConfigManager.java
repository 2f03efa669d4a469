/*
 * Keeps per-business-type configuration records in a SQLite database and an in-memory cache, and
 * answers typed lookups from them. Writes are posted to the shared work handler, where saveConfigs
 * upserts each record in one transaction and marks its key stale in refreshFlags. Reads go through
 * getEntry or findConfigItem, which call loadEntry when a key is missing from configCache or
 * marked stale. loadEntry runs a RecordLoader on the work handler and waits up to five seconds for
 * it. The typed getters pick one object from a JSON array in the record's extras by matching
 * serviceName, read a property from it, and return the caller's default on any failure.
 */
package com.xiaomi.onetrack.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.cache.WorkHandler;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.core.codec.impl.StringDecoder;
import stringprotect.runtime.core.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = null;
    private static final int DEFAULT_RATE = 100;

    private DatabaseHelper dbHelper;
    /**
     * Cached records keyed by businessType; only loadEntry fills it, and entries are replaced,
     * never removed.
     */
    private ConcurrentHashMap<String, StoredRecord> configCache;
    /**
     * A true value means the cached record for that key is older than what saveConfigs last wrote,
     * so the next getEntry or findConfigItem reloads it; loadEntry resets the flag to false.
     */
    private ConcurrentHashMap<String, Boolean> refreshFlags;


    /**
     * Runs once, when SingletonHolder is first touched, so the context AppContext holds at that
     * moment is the one the database helper keeps.
     */
    private ConfigManager() {
        configCache = new ConcurrentHashMap<>();
        refreshFlags = new ConcurrentHashMap<>();
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Static accessors like this one and the next two expose private members to other classes that
     * are handed a ConfigManager, such as the tasks posted to the work handler.
     */
    public static DatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Takes a raw ArrayList, so element types are not checked here; a non-StoredRecord element
     * fails inside saveConfigs and aborts that batch.
     */
    public static void saveRecords(ConfigManager manager, ArrayList records) {
        manager.saveConfigs(records);
    }

    public static int parsePercent(JSONObject config) {
        return readPercent(config);
    }

    /**
     * Returns at once; the records are written later on the work handler thread, so a read made
     * right after this call may still see the old values.
     */
    public void saveEntriesAsync(ArrayList<StoredRecord> records) {
        WorkHandler.post(new FlushTask(this, records));
    }

    private void saveConfigs(ArrayList<StoredRecord> records) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // One transaction covers the whole batch, so an exception on any record rolls back
            // every record in it, because setTransactionSuccessful is then never reached.
            db.beginTransaction();
            // The same selection clause, bound to record.key, is used both to count existing rows
            // and to pick the row to update.
            String selection = StringDecoder2.decode(new byte[]{}, 96);
            for (StoredRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder2.decode(new byte[]{}, 3), record.key);
                values.put(StringDecoder2.decode(new byte[]{}, 66), record.timestamp);

                // Extras and content are only put when non-null, so updating an existing row with
                // a null field leaves that column's stored value unchanged.
                if (record.extras != null) {
                    values.put(StringDecoder2.decode(new byte[]{}, 200), record.extras.toString());
                }
                if (record.content != null) {
                    values.put(StringDecoder2.decode(new byte[]{}, 183), record.content);
                }
                // Upsert by key: if at least one row matches, the rows are updated, otherwise a
                // new row is inserted.
                boolean exists = DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 116), selection, new String[]{record.key}) > 0;
                if (exists) {
                    int rows = db.update(StringDecoder.decode(new byte[]{}, 161), values, selection, new String[]{record.key});
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 233) + rows);
                } else {
                    long rc = db.insert(StringDecoder.decode(new byte[]{}, 116), null, values);
                    Logger2.info(StringDecoder.decode(new byte[]{100, 104, 108, 51, 69, 88, 103, 102, 87, 122, 108, 48, 70, 88, 115, 97, 102, 82, 104, 113, 10}, 53), StringDecoder.decode(new byte[]{}, 206) + rc);
                }
                // mark the key so the cached copy is reloaded on next access
                refreshFlags.put(record.key, Boolean.valueOf(true));
            }
            // Reached only when every record in the loop was written without an exception.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 4), e);
        } finally {
            if (db != null) {
                try {
                    // Ends the transaction on both paths; without the success mark it rolls back.
                    db.endTransaction();
                } catch (Exception e2) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 215) + e2);
                }
            }
        }
    }

    public boolean getBoolean(String businessType, String serviceName, String property, boolean defaultVal) {
        try {
            JSONObject propObj = findConfigItem(businessType, serviceName);
            if (propObj == null) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 178));
                return defaultVal;
            }
            // getBoolean throws if the property is absent or not a boolean, and the catch below
            // turns that into defaultVal, as the other typed getters do.
            return propObj.getBoolean(property);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 200) + e.toString());
            return defaultVal;
        }
    }

    public boolean getFlag(String businessType, String property) {
        try {
            StoredRecord record = getEntry(businessType);
            // Reads the flag from the record's extras object directly, not from the per-service
            // array; an absent property gives false rather than throwing.
            if (record != null && record.extras != null && record.extras.has(property)) {
                return record.extras.optBoolean(property);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 209) + e.toString());
        }
        return false;
    }

    public String getString(String businessType, String serviceName, String property, String defaultVal) {
        try {
            JSONObject propObj = findConfigItem(businessType, serviceName);
            if (propObj == null) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 38));
                return defaultVal;
            }
            return propObj.getString(property);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 242) + e.toString());
            return defaultVal;
        }
    }

    public String getName(String businessType) {
        StoredRecord config = getEntry(businessType);
        if (config != null) {
            // May return null when the stored record has no content, while a missing record gives
            // an empty string.
            return config.content;
        }
        return "";
    }

    public int getInt(String businessType, String serviceName, String property, int defaultVal) {
        try {
            JSONObject propObj = findConfigItem(businessType, serviceName);
            if (propObj == null) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 197));
                return defaultVal;
            }
            return propObj.getInt(property);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 147) + e.toString());
            return defaultVal;
        }
    }

    public long getLong(String businessType, String serviceName, String property, long defaultVal) {
        try {
            JSONObject propObj = findConfigItem(businessType, serviceName);
            if (propObj == null) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 17));
                return defaultVal;
            }
            return propObj.getLong(property);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 164) + e.toString());
            return defaultVal;
        }
    }

    public double getDouble(String businessType, String serviceName, String property, double defaultVal) {
        try {
            JSONObject propObj = findConfigItem(businessType, serviceName);
            if (propObj == null) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 123));
                return defaultVal;
            }
            return propObj.getDouble(property);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 176) + e.toString());
            return defaultVal;
        }
    }

    /**
     * Returns 100 for an empty type or when no record can be loaded. With a record, a sample of -1
     * from getInt, meaning the property was missing, falls back to the record's priority; any
     * other value is returned as read. For example, a service item holding 30 returns 30.
     */
    public long getSampleRate(String businessType, String serviceName) {
        if (TextUtils.isEmpty(businessType)) {
            return 100;
        }
        try {
            // Loads only when the key is absent, so a stale flag does not cause a reload here,
            // although the later getInt call goes through findConfigItem, which does check the
            // flag.
            if (configCache.get(businessType) == null) {
                loadEntry(businessType);
            }
            if (configCache.get(businessType) != null) {
                int sample = getInt(businessType, serviceName, StringDecoder.decode(new byte[]{}, 105), -1);
                if (sample == -1) {
                    StoredRecord entry = configCache.get(businessType);
                    if (entry != null) {
                        Logger2.info(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 165) + entry.priority);
                        return entry.priority;
                    }
                }
                Logger2.info(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 185) + sample);
                return (long) sample;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 230) + e.toString());
        }
        Logger2.info(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 17));
        return (long) DEFAULT_RATE;
    }

    public StoredRecord getEntry(String businessType) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 109) + businessType);
        if (TextUtils.isEmpty(businessType)) {
            return null;
        }
        Logger2.info(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 23) + refreshFlags + StringDecoder2.decode(new byte[]{}, 188) + String.valueOf(configCache.get(businessType)));
        try {
            // Reloads when nothing is cached or the key is flagged stale; if the reload fails or
            // times out, the older cached record, if any, is still returned.
            if (configCache.get(businessType) == null || (refreshFlags.containsKey(businessType) && refreshFlags.get(businessType).booleanValue())) {
                loadEntry(businessType);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 139) + e.getMessage());
        }
        return configCache.get(businessType);
    }

    private JSONObject findConfigItem(final String businessType, String serviceName) {
        // Both keys are required, so a call with an empty serviceName always yields null and the
        // caller's default.
        if (TextUtils.isEmpty(businessType) || TextUtils.isEmpty(serviceName)) {
            return null;
        }
        try {
            if (configCache.get(businessType) == null || (refreshFlags.containsKey(businessType) && refreshFlags.get(businessType).booleanValue())) {
                loadEntry(businessType);
            }
            StoredRecord config = configCache.get(businessType);
            if (config == null || config.extras == null) {
                return null;
            }

            // The record's extras hold an array of per-service objects; the scan returns the first
            // one whose name field equals serviceName.
            JSONArray list = config.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 201));
            if (list != null) {
                for (int i = 0; i < list.length(); i++) { // each row
                    // getJSONObject throws when an element is not an object, which ends the scan
                    // through the catch and yields null even if a later element would match.
                    JSONObject propObj = list.getJSONObject(i);
                    // optString returns an empty string for a missing field, and serviceName is
                    // known to be non-empty here, so items without the field never match.
                    if (TextUtils.equals(serviceName, propObj.optString(StringDecoder.decode(new byte[]{}, 181)))) {
                        if (Logger2.debugEnabled) {
                            Logger2.info(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 0) + (propObj != null ? propObj.toString() : ""));
                        }
                        return propObj;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 37) + e.toString());
        }
        return null;
    }

    public String getConfigString(String businessType) {
        StoredRecord config = getEntry(businessType);
        if (config != null && config.extras != null) {
            // optString yields an empty string when the property is missing, the same as when
            // there is no record.
            return config.extras.optString(StringDecoder2.decode(new byte[]{}, 26));
        }
        return "";
    }

    public int getConfigInt(String businessType) {
        StoredRecord config = getEntry(businessType);
        if (config != null && config.extras != null) {
            // optInt yields 0 when the property is missing or not numeric, the same as when there
            // is no record.
            return config.extras.optInt(StringDecoder.decode(new byte[]{}, 14));
        }
        return 0;
    }

    /**
     * Blocks the caller with no timeout until the DeleteTask has run on the work handler; failures
     * are printed and swallowed, so the caller cannot tell whether it succeeded.
     */
    public void refreshBlocking(String businessType) {
        DeleteTask task = new DeleteTask(this, businessType);
        FutureTask<StoredRecord> futureRefresh = new FutureTask<>(task, null);
        WorkHandler.post(futureRefresh);
        try {
            futureRefresh.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadEntry(final String businessType) {
        RecordLoader task = new RecordLoader(this, businessType);
        // Runs on the work handler while the calling thread waits, so any store read happens on
        // that thread.
        FutureTask<StoredRecord> futureTask = new FutureTask<>(task);
        WorkHandler.post(futureTask);
        try {
            // After five seconds get throws a timeout, which is logged below; the cache and
            // refresh flag stay as they were, so the next read tries again.
            StoredRecord record = futureTask.get(5, TimeUnit.SECONDS);
            // A null result leaves the cache untouched and the stale flag set, so getEntry keeps
            // retrying on later calls.
            if (record != null) {
                configCache.put(businessType, record);
                refreshFlags.put(businessType, Boolean.valueOf(false));
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{105, 79, 101, 74, 55, 52, 98, 104, 112, 99, 101, 75, 54, 52, 88, 107, 103, 43, 97, 85, 10}, 203), StringDecoder2.decode(new byte[]{}, 29) + businessType + StringDecoder.decode(new byte[]{}, 58) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 206) + e.toString());
        }
    }

    // reads a percentage value, falling back to 100 when missing or outside 0..100
    private static int readPercent(JSONObject config) {
        int rate = 100;
        try {
            // A missing value gives 100; values such as 150 or -5 fall outside 0..100 and also
            // leave rate at 100, while 40 gives 40. A null config throws, and the catch likewise
            // leaves 100.
            int value = config.optInt(StringDecoder.decode(new byte[]{}, 144), 100);
            if (value >= 0 && value <= 100) {
                rate = value;
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 190) + e.getMessage());
        }
        return rate;
    }

    /**
     * Holder idiom: INSTANCE is created by class initialization on the first getInstance call,
     * which the JVM runs once even when several threads call at the same time.
     */
    public static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
