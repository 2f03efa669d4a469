/*
 * Reads a string or int from a JSONObject, returning the caller's default when the key is absent
 * or its value cannot be converted, and printing the conversion error instead of throwing it.
 */
package app.cache.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonOpt {

    public static String optString(JSONObject obj, String key, String default_) {
        if (obj.has(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return default_;
    }

    public static int optInt(JSONObject obj, String key, int default_) {
        if (obj.has(key)) {
            try {
                return obj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return default_;
    }

}
