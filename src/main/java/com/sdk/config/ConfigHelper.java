/*
 * Gets configuration strings from a native method and makes them available to Java callers.
 * requestConfig calls the native method only once SdkManager's shared instance reports ready, and
 * otherwise returns an empty string. loadConfig and getConfigValue pass it fixed type arguments,
 * and getConfigValue then reads one key from the JSON result. One static listener can be
 * registered, and notifyListener calls it.
 */
package com.sdk.config;

import android.text.TextUtils;

import com.app.analytics.AnalyticsBridge;

import app.sdk.core.base.util.AdLogger;
import app.ads.sdk.runtime.SdkManager;

import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigHelper {

    /**
     * Holds only one listener: setListener replaces the previous one, and passing null clears it.
     */
    private static ConfigListener listener;

    private ConfigHelper() {
    }

    // Implemented in native code; the name is bound by the native library.
    public static native String BNfQpHKAjWLnQ(String type);
    public static String loadConfig() {
        return requestConfig(StringDecoder.decode(new byte[]{}, 71));
    }

    public static String requestConfig(String type) {
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, 145),
                ByteStringDecoder.decode(new byte[]{}, 27) + type);

        String config = "";
        if (SdkManager.getSharedInstance().isReady()) {
            config = BNfQpHKAjWLnQ(type);
            AdLogger.log(StringDecoder.decode(new byte[]{}, 176), ByteStringDecoder.decode(new byte[]{}, 255) + type +
                    ByteStringDecoder.decode(new byte[]{}, 6) + config);
            // A null native result becomes an empty string, so requestConfig never returns null.
            return config == null ? "" : config;
        }
        return config;
    }

    public static String getConfigValue(String key) {
        String configValue = "";
        String result = requestConfig(StringDecoder.decode(new byte[]{}, 136));
        // An empty config, malformed JSON and a missing key all give an empty string; a present
        // key of any JSON type goes through String.valueOf, so 3 becomes "3".
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has(key)) {
                    configValue = String.valueOf(jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, 121),
                ByteStringDecoder.decode(new byte[]{}, 193) + key +
                ByteStringDecoder.decode(new byte[]{}, 211)
                + configValue);
        return configValue;
    }

    public static void setListener(ConfigListener listener) {
        ConfigHelper.listener = listener;
    }

    public static void init() {
        AnalyticsBridge.initialize();
    }

    public static void notifyListener() {
        // The field is copied into a local so that the null check and the call use the same
        // reference even if setListener runs in between.
        ConfigListener listener = ConfigHelper.listener;
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface ConfigListener {
        void onChanged();
    }
}
