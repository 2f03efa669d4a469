/*
 * Parses a JSON object into a flat string map: parseConfig returns a new loader, or null when the
 * text is not a valid JSON object.
 */
package app.promo.ui;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.util.AppLog;

/** Remote config: the keys and values of a JSON object. */
public class ConfigLoader {

    public final HashMap<String, String> values = new HashMap<>();

    public static ConfigLoader parseConfig(String json) {
        ConfigLoader config = new ConfigLoader();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text, e.g. {"n":5,"o":{"a":1}} stores "5" and
                // "{"a":1}".
                config.values.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            AppLog.logException("ConfigLoader", "bad config", e);
            return null;
        }
        return config;
    }

}
