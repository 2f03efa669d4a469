/*
 * Wraps the Umeng analytics SDK. init configures it once, using metadata values and a system key
 * read through DeviceUtils. Each onEvent variant builds a parameter map of device identifiers and
 * timing values, then hands it to sendEvent, which passes it to MobclickAgent. Timing uses two
 * clocks: startTime, set in init, and StatsReporter.getStartTime for the SDK run time, which is
 * capped at 40 in the parameters. Events are dropped when SdkManager has no active context.
 */
package sdk.adapter.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.info.DeviceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ads.sdk.runtime.SdkManager;
import app.ads.sdk.runtime.StatsReporter;
import app.cache.util.AppLog;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class UmengStats {
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 39);
    /**
     * Set before any SDK call, so a failure during init still blocks later attempts.
     */
    private static boolean initialized;
    private static String currentSession = "";
    /**
     * Zero until init runs; buildEventParams measures elapsed time from it.
     */
    private static long startTime;

    /**
     * 初始化统计
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = DeviceUtils.getMetaData(context, StringDecoder2.decode(new byte[]{}, 132));
        String channelName = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 48));

        String udString = DeviceUtils.getSystemKey();
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 235)
                + udString);
        UMConfigure.init(context, appKey, udString, UMConfigure.DEVICE_TYPE_PHONE, channelName);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Legacy manual page mode means pages are counted only where the app reports them.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * 统计事件发生
     */
    public static void onEvent(String eventId) {
        // One specific event id also stores the Wi-Fi SSID in currentSession before the event is
        // sent.
        if (StringDecoder2.decode(new byte[]{}, 5).equals(eventId)) {
            currentSession = DeviceUtils.getWifiSsid();
        }

        // A duration of 0 makes buildEventParams work out the SDK run time itself.
        sendEvent(eventId, buildEventParams(eventId, 0));
    }

    /**
     * 统计事件发生，支持duration
     */
    public static void onEventWithDuration(String eventId, int duration) {
        Log.i(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 194)
                + eventId);
        sendEvent(eventId,buildEventParams(eventId, duration));
    }

    /**
     * 统计事件发生，支持自定义参数
     */
    public static void onEventWithParams(String eventId, Map<String, Object> extraParams) {
        // Extra params are added after the base ones, so on a key clash they replace the base
        // values.
        HashMap<String, Object> baseParams = buildEventParams(eventId, 0);
        if (extraParams != null) {
            baseParams.putAll(extraParams);
        }
        sendEvent(eventId, baseParams);

    }

    /**
     * With null params a plain event is sent. Otherwise the map goes through
     * buildBaseParamsObject, which adds device fields under its own keys, with the caller's
     * entries winning.
     */
    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 116)
                + eventId + StringDecoder2.decode(new byte[]{}, 118) + params);
        Context act = SdkManager.getSharedInstance().getActiveContext();
        if (act != null) {
            if (params != null) {
                MobclickAgent.onEventObject(act, eventId, buildBaseParamsObject(params));
            } else {
                MobclickAgent.onEvent(act, eventId);
            }
        }
    }

    private static HashMap<String, Object> buildEventParams(String eventId, int duration) {
        HashMap<String, Object> baseParams = buildBaseParams(null);

        // Milliseconds since init, cast to int; a negative result, for example after the clock is
        // set back, becomes 0.
        int elapsed = (int) (System.currentTimeMillis() - startTime);
        if (elapsed < 0) { //防意外
            elapsed = 0;
        }

        int tvAvgTime = elapsed;
        baseParams.put(StringDecoder2.decode(new byte[]{}, 137), tvAvgTime);

        int sdkTime;
        if (duration == 0) {
            long currentSdkTime = System.currentTimeMillis() - StatsReporter.getStartTime();
            // The cast binds before the division, so the long becomes an int first and is then
            // divided; 90,500 ms gives 90.
            sdkTime = (int) currentSdkTime / 1000;
        } else {
            sdkTime = duration;
        }


        // Example: with duration 0 and 90 seconds since StatsReporter's start, sdkTime is 90,
        // which is over 40, so 40 is stored as a number and as text, plus a third fixed field. A
        // run time of 25 stores 25 under two different keys.
        if (sdkTime > 40) {
            baseParams.put(StringDecoder.decode(new byte[]{}, 119), 40);
            String udString = 40 + "";
            baseParams.put(StringDecoder.decode(new byte[]{}, 18), udString);
            baseParams.put(StringDecoder.decode(new byte[]{}, 92),
                    StringDecoder2.decode(new byte[]{}, 57));
        } else {
            baseParams.put(StringDecoder.decode(new byte[]{}, 54), sdkTime);
            baseParams.put(StringDecoder.decode(new byte[]{}, 157), sdkTime +
                    "");
        }

        return baseParams;
    }

    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        // The app id and device uuid are always added, while the OAID and extra id are added only
        // when non-empty; caller entries are copied last and override matching keys.
        HashMap<String, Object> baseParams = new HashMap<>(); // track sdk param
        baseParams.put(StringDecoder2.decode(new byte[]{}, 39), DeviceUtils.getAppId());
        if (!TextUtils.isEmpty(DeviceUtils.getOaidValue())) {
            baseParams.put(StringDecoder.decode(new byte[]{}, 83), DeviceUtils.getOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceUtils.getExtraId())) {
            baseParams.put(StringDecoder.decode(new byte[]{}, 107), DeviceUtils.getExtraId());
        }
        baseParams.put(StringDecoder2.decode(new byte[]{}, 97), DeviceUtils.getDeviceUuid());

        if (extraParams != null) {
            for (String k : extraParams.keySet()) {
                baseParams.put(k, extraParams.get(k));
            }
        }
        return baseParams;
    }

    /**
     * Has the same shape as buildBaseParams but accepts Object values and uses its own set of
     * keys.
     */
    public static HashMap<String, Object> buildBaseParamsObject(Map<String, Object> extraParams) {
        HashMap<String, Object> baseParams = new HashMap<String, Object>(); // track sdk param
        baseParams.put(StringDecoder2.decode(new byte[]{}, 66), DeviceUtils.getAppId());
        if (!TextUtils.isEmpty(DeviceUtils.getOaidValue())) {
            baseParams.put(StringDecoder.decode(new byte[]{}, 36), DeviceUtils.getOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceUtils.getExtraId())) {
            baseParams.put(StringDecoder.decode(new byte[]{}, 218), DeviceUtils.getExtraId());
        }
        baseParams.put(StringDecoder2.decode(new byte[]{}, 167), DeviceUtils.getDeviceUuid());

        if (extraParams != null) {
            for (String k : extraParams.keySet()) {
                baseParams.put(k, extraParams.get(k));
            }
        }
        return baseParams;
    }
}
