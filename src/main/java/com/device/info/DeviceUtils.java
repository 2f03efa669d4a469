/*
 * Gathers app and device facts from the stored context: manifest meta-data, package info, ids kept
 * in PrefsStore2, hardware and telephony ids, volume and battery. init has to run first because
 * most getters read the static context. Most getters catch failures and return an empty string or
 * -1 instead of throwing. The device UUID and the serial are created once and stored, then read
 * back on later calls.
 */
package com.device.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.cache.util.AesCrypto;
import app.cache.util.AppLog;
import app.cache.util.HashUtils;
import app.cache.util.MainThread;
import app.cache.util.PrefsStore2;
import com.xiaomi.ad.common.util.PropertyUtils;

import java.util.Map;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /**
     * The first four keys name manifest meta-data entries. The rest name PrefsStore2 entries.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_SUB_CHANNEL = "sub_channel";
    public static final String KEY_SYSTEM_KEY = "system_key";
    public static final String KEY_DEVICE_UUID = "device_uuid";
    public static final String KEY_SERIAL = "device_serial";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_APP_FLAG = "app_flag";
    public static final String KEY_LAUNCH_RECORD = "launch_record";
    /**
     * Ten seconds in milliseconds, the delay before scheduleTimedCheck refreshes cachedId.
     */
    private static final long TIMED_CHECK_DELAY = 10 * 1000;

    /**
     * Set by init. Before that, getters reading it hit a NullPointerException, which most of them
     * catch and turn into their default.
     */
    public static Context context;
    /**
     * Holds the UUID last read by getCachedIdFromPrefs or scheduleTimedCheck, and stays empty
     * until one of them runs.
     */
    public static String cachedId = "";

    public static void init(Context base) {
        // The application context is preferred, so the static field does not keep an activity
        // alive. The given context is the fallback when it is null.
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }

    private static String metaData(String key) {
        return getMetaData(context, key);
    }

    /**
     * Returns the value as text, so an integer 5 in the manifest comes back as "5". A missing key,
     * a missing bundle or a failed lookup all give an empty string.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data != null ? data.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppId() {
        return metaData(KEY_APP_ID);
    }

    public static String getChannel() {
        return metaData(KEY_CHANNEL);
    }

    public static String getSubChannel() {
        return metaData(KEY_SUB_CHANNEL);
    }

    public static String getSystemKey() {
        return metaData(KEY_SYSTEM_KEY);
    }

    /**
     * Returns def only when the meta-data value is empty or absent.
     */
    public static String resolveString(String key, String def) {
        String value = metaData(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String fetchString(String key, String def) {
        return PrefsStore2.getString(key, def);
    }

    /**
     * Passes data and key to AesCrypto.decryptFromBase64 and returns the result. Any exception is
     * logged under this class's tag and gives an empty string.
     */
    public static String encryptWithKey(String data, String key) {
        try {
            return AesCrypto.decryptFromBase64(data, key);
        } catch (Exception e) {
            AppLog.logException(TAG, "encryptWithKey", e);
            return "";
        }
    }

    public static String getAppName() {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        // The version code as text, so 12 becomes "12". The string is empty when package info
        // cannot be read.
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    /**
     * Synchronized so two first calls cannot each create and store a different UUID. Every call
     * after the first reads back the stored value.
     */
    public static synchronized String getDeviceUuid() {
        String uuid = PrefsStore2.getString(KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsStore2.putString(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public static String getDeviceId() {
        return getDeviceUuid();
    }

    /**
     * A hex hash of the device UUID, so it stays stable as long as the stored UUID does.
     */
    public static String getHashedId() {
        return HashUtils.hashHex(getDeviceUuid());
    }

    /**
     * Reads the stored UUID without creating one, so it returns empty if getDeviceUuid has never
     * run. The value read is also kept in cachedId.
     */
    public static String getCachedIdFromPrefs() {
        cachedId = PrefsStore2.getString(KEY_DEVICE_UUID, "");
        return cachedId;
    }

    public static String getUuidKey() {
        try {
            // A null ANDROID_ID becomes an empty string.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getExtraId() {
        return getUuidKey();
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info != null && info.getSSID() != null ? info.getSSID() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Prefers the IMEI and falls back to ANDROID_ID when the IMEI is empty, for example when
     * getImei caught a permission failure.
     */
    public static String getMobileId() {
        String imei = getImei();
        return TextUtils.isEmpty(imei) ? getUuidKey() : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei, and older versions use getDeviceId. Any Throwable,
            // such as a SecurityException without the phone permission, yields an empty string.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getOaidValue() {
        return PrefsStore2.getString(KEY_OAID, "");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumberSafe() {
        try {
            // Same version split as getImei. Any failure returns Build.UNKNOWN, which
            // getOrCreateSerial treats as no serial.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable t) {
            return Build.UNKNOWN;
        }
    }

    /**
     * If no serial is stored, it is read from the hardware. If that read is empty or
     * Build.UNKNOWN, a random UUID is used instead. The result is stored, so later calls return
     * it.
     */
    public static synchronized String getOrCreateSerial() {
        String serial = PrefsStore2.getString(KEY_SERIAL, "");
        if (TextUtils.isEmpty(serial)) {
            serial = getSerialNumberSafe();
            if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
                serial = UUID.randomUUID().toString();
            }
            PrefsStore2.putString(KEY_SERIAL, serial);
        }
        return serial;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSystemProperty(String key) {
        return PropertyUtils.getProperty(key);
    }

    public static long getBootTimeOffset() {
        // Wall-clock time of boot in milliseconds. For example, a clock of 1,000,000 with 400,000
        // since boot gives 600,000. The value shifts if the device clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getCachedAppFlag() {
        // Returns 0 when no flag has been stored.
        return PrefsStore2.getInt(KEY_APP_FLAG, 0);
    }

    public static String getLaunchRecord() {
        return PrefsStore2.getString(KEY_LAUNCH_RECORD, "");
    }

    public static int getVolume() {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // Returns -1 when the audio service cannot be read.
            return -1;
        }
    }

    public static int getBattery() {
        try {
            // A null receiver makes registerReceiver return the last sticky battery broadcast
            // without registering anything. The raw level, not scaled by EXTRA_SCALE, comes back,
            // or -1 if it is absent.
            Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return status != null ? status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Walks the map in its own iteration order and launches the first package that has a launch
     * intent, attaching the value as a data URI when it is non-empty. A failed start is logged and
     * the next entry is tried. false means nothing was launched.
     */
    public static boolean openFirstInstalledApp(Activity activity, Map<String, String> packages) {
        PackageManager pm = activity.getPackageManager();
        for (Map.Entry<String, String> entry : packages.entrySet()) {
            try {
                Intent intent = pm.getLaunchIntentForPackage(entry.getKey());
                if (intent == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(entry.getValue())) {
                    intent.setData(android.net.Uri.parse(entry.getValue()));
                }
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLog.logException(TAG, "open " + entry.getKey(), e);
            }
        }
        return false;
    }

    public static void scheduleTimedCheck() {
        // Posted on the main thread after TIMED_CHECK_DELAY. Unlike getCachedIdFromPrefs,
        // getDeviceUuid creates and stores a UUID if none exists yet.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                cachedId = getDeviceUuid();
            }
        }, TIMED_CHECK_DELAY);
    }
}
