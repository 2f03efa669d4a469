/*
 * Fetches a remote JSON configuration, caches it in Preferences, and builds a per-type
 * sample-interval map from it. fetchIfNeeded asks isConfigExpired whether to call requestConfig.
 * requestConfig posts a signed request of device and app parameters and hands the reply to
 * parseConfig. parseConfig stores the config body and tag and sets the next fetch one to two days
 * ahead. getSampleRates later reads the stored body into the static sampleRates map, which every
 * caller shares. fetchConfig requests without checking expiry.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import protect.strings.strings.codec.codec.StringDecoder;
import protect.strings.strings.codec.codec.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 12);
    public static final String KEY_CONFIG_VERSION = StringDecoder.decode(new byte[]{}, 117);
    private static final String KEY_CONFIG_ENABLED = StringDecoder.decode(new byte[]{}, 78);
    private static final String KEY_CONFIG_TIMESTAMP = StringDecoder.decode(new byte[]{}, 83);
    private static final String KEY_CONFIG_BODY = StringDecoder.decode(new byte[]{}, 207);
    /**
     * Two days (2 × 86,400,000 ms). A stored next-fetch time further ahead than this is treated as
     * invalid and forces a refetch.
     */
    private static final long CACHE_DURATION_MS = 172800000L;
    /**
     * Parsed type-to-interval cache shared by every getSampleRates call; once it has entries,
     * callers get this same map, not a copy.
     */
    private static ConcurrentHashMap<Integer, Integer> sampleRates = new ConcurrentHashMap<>();

    /**
     * Submits a ConfigFetchTask to TaskExecutor rather than fetching directly.
     */
    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    /**
     * Requests only when isConfigExpired says so. Otherwise it just logs, so a fresh cached config
     * causes no network call.
     */
    public static void fetchIfNeeded() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 224));
        }
    }

    public static Map<Integer, Integer> getSampleRates() {
        String configJson;
        try {
            // Once any entry is cached, the stored JSON is not parsed again in this process, so a
            // later config update does not change the rates returned here.
            if (!sampleRates.isEmpty()) {
                return sampleRates;
            }
            configJson = Preferences.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject config = new JSONObject(configJson);
                JSONArray rateEntries = config.optJSONArray(StringDecoder.decode(new byte[]{}, 118));
                for (int i = 0; i < rateEntries.length(); i++) {
                    JSONObject rateEntry = rateEntries.getJSONObject(i);
                    int type = rateEntry.optInt(StringDecoder.decode(new byte[]{}, 139));
                    int interval = rateEntry.optInt(StringDecoder2.decode(new byte[]{}, 174));
                    // optInt yields 0 for absent keys, so entries with a missing or non-positive
                    // type or interval are skipped; for example, type 2 with interval 0 is
                    // ignored.
                    if (type > 0 && interval > 0) {
                        sampleRates.put(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; entries added before the failure stay in the cache.
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 38) + e.toString());
        }
        if (sampleRates.isEmpty()) {
            // The fallback is a fresh map on each call and is not cached, so the next call tries
            // the stored JSON again.
            return defaultSampleRates();
        }
        return sampleRates;
    }

    public static void fetchConfig() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        // With uploads switched off the config counts as fresh, so fetchIfNeeded does not request
        // it.
        if (!UploadSwitch.isEnabled()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 51));
            return false;
        }

        // With no stored config, such as on first run, a fetch is always needed.
        if (TextUtils.isEmpty(Preferences.getConfigJson())) {
            return true;
        }

        // refetch when the next fetch time has passed or lies too far ahead
        long nextFetchTime = Preferences.getNextFetchTime();
        // Example: a next time 3 days ahead, as after the device clock is set back, exceeds the
        // 2-day cap and triggers a refetch; one 1.5 days ahead is kept.
        return nextFetchTime < System.currentTimeMillis() || nextFetchTime - System.currentTimeMillis() > CACHE_DURATION_MS;
    }

    private static void requestConfig() {
        // A disabled feature switch stops the request before any device data is gathered.
        if (FeatureSwitch.isDisabled(StringDecoder.decode(new byte[]{}, 62))) {
            return;
        }
        // Parameters come from the OAID provider, FeatureSwitch, AppContext and DeviceUtil, plus
        // two fixed values and one chosen by whether the build is international.
        Map<String, String> hashMap = new HashMap<String, String>();
        try {
            Context context = AppContext.getContext();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 237), OaidProvider.getInstance().getOaid(context));
            hashMap.put(StringDecoder.decode(new byte[]{}, 251), FeatureSwitch.getRegion());
            hashMap.put(StringDecoder.decode(new byte[]{}, 113), FeatureSwitch.getRomVersion());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 223), FeatureSwitch.isInternationalBuild() ? StringDecoder.decode(new byte[]{}, 168) : StringDecoder.decode(new byte[]{}, 254));
            hashMap.put(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 147));
            hashMap.put(StringDecoder.decode(new byte[]{}, 58), AppContext.getAppId());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 185), FeatureSwitch.getAndroidVersion());
            hashMap.put(StringDecoder.decode(new byte[]{}, 91), DeviceUtil.getModel());
            hashMap.put(StringDecoder.decode(new byte[]{}, 201), FeatureSwitch.getLanguage());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 191));
            String configUrl = AppInfo.getInstance().getConfigUrl();
            // The signed POST goes to the URL from AppInfo. Only IOException is caught below, so
            // runtime exceptions reach the caller.
            String response = HttpUtil.postWithSign(configUrl, hashMap, true);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 50) + configUrl + StringDecoder.decode(new byte[]{}, 31) + response);

            parseConfig(response);
        } catch (IOException e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 201) + e.toString());
        }
    }

    /**
     * Used only when no valid entries were parsed: types 1, 2 and 3 map to 1000, 15000 and 900000.
     */
    private static HashMap<Integer, Integer> defaultSampleRates() {
        HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void parseConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecoder2.decode(new byte[]{}, 115));
            // Only a zero code counts as success. Any other reply changes nothing, so the old
            // config and next-fetch time stay.
            if (code == 0) {
                String configTag = json.optString(StringDecoder.decode(new byte[]{}, 210));
                JSONObject config = json.optJSONObject(StringDecoder.decode(new byte[]{}, 121));
                // Without a config object the stored body and tag are left as they were, but the
                // next fetch time is still pushed out below.
                if (config != null) {
                    JSONObject urlConfig = config.optJSONObject(StringDecoder2.decode(new byte[]{}, 245));
                    if (urlConfig != null) {
                        // The nested object, when present, is passed to AppInfo before the whole
                        // config is stored.
                        AppInfo.getInstance().updateConfig(urlConfig);
                    }
                    Preferences.setConfigJson(config.toString());
                    Preferences.setConfigTag(configTag);
                }
                // next fetch between one and two days from now
                Preferences.setNextFetchTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and, unlike a success, leaves the next fetch time
            // unchanged.
            Logger2.debug(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 63) + e.toString());
        }
    }
}
