/*
 * Typed accessors over one private SharedPreferences file, reached through AppContext's context,
 * so AppContext.init must run before any call. Missing strings read as an empty string and missing
 * longs as 0. Writes go through apply, except setLocalKey, which uses commit. IMEIs are read from
 * the device and then served from the file once stored.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event3.AppContext;

public class Preferences {
    private static final String NAME = "onetrack_prefs";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_TAG = "config_tag";
    private static final String KEY_NEXT_FETCH_TIME = "next_fetch_time";
    private static final String KEY_ENCRYPTED_CONFIG = "encrypted_config";
    private static final String KEY_CONFIG_TIMESTAMP = "config_timestamp";
    private static final String KEY_LAST_EVENT_TIME = "last_event_time";
    private static final String KEY_ID_TO_ENCODE = "id_to_encode";
    private static final String KEY_IMEI1 = "imei1";
    private static final String KEY_IMEI2 = "imei2";
    private static final String KEY_LOCAL_KEY = "local_key";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply queues the disk write and returns at once, but a read made right afterwards
        // already sees the new value in memory.
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getConfigJson() {
        return getString(KEY_CONFIG_JSON);
    }

    public static void setConfigJson(String json) {
        putString(KEY_CONFIG_JSON, json);
    }

    public static void setConfigTag(String tag) {
        putString(KEY_CONFIG_TAG, tag);
    }

    public static long getNextFetchTime() {
        return prefs().getLong(KEY_NEXT_FETCH_TIME, 0L);
    }

    public static void setNextFetchTime(long time) {
        putLong(KEY_NEXT_FETCH_TIME, time);
    }

    public static String getEncryptedConfig() {
        return getString(KEY_ENCRYPTED_CONFIG);
    }

    public static void setEncryptedConfig(String config) {
        putString(KEY_ENCRYPTED_CONFIG, config);
    }

    public static void setConfigTimestamp(long time) {
        putLong(KEY_CONFIG_TIMESTAMP, time);
    }

    public static void setLastEventTime(long time) {
        putLong(KEY_LAST_EVENT_TIME, time);
    }

    public static String getIdToEncode() {
        return getString(KEY_ID_TO_ENCODE);
    }

    public static String getImei1() {
        return cachedImei(KEY_IMEI1, true);
    }

    public static String getImei2() {
        return cachedImei(KEY_IMEI2, false);
    }

    /**
     * The cached value is read first. Only an empty one triggers a DeviceUtil lookup, and only a
     * non-null, non-empty result is stored, so a failed lookup is tried again on the next call.
     * When the lookup returns null, the caller receives null.
     */
    private static String cachedImei(String key, boolean first) {
        String imei = getString(key);
        if (imei.isEmpty()) {
            Context context = AppContext.getContext();
            imei = first ? DeviceUtil.getImei1(context) : DeviceUtil.getImei2(context);
            if (imei != null && !imei.isEmpty()) {
                putString(key, imei);
            }
        }
        return imei;
    }

    public static String getLocalKey() {
        return getString(KEY_LOCAL_KEY);
    }

    public static void setLocalKey(String key) {
        // commit writes synchronously, so the key is on disk before getEncodedKey returns it.
        prefs().edit().putString(KEY_LOCAL_KEY, key).commit();
    }
}
