/*
 * Keeps one static SharedPreferences handle that init opens. Every other method dereferences
 * prefs, so init must run first. The scalar put and get methods prefix the key with the module,
 * while the string-set and JSON map methods use the raw key as given. Scalar writes use commit,
 * which writes synchronously, while string-set and map writes use apply. Nested maps are stored as
 * one JSON object whose values are JSON strings of flat maps.
 */
package app.cache.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.text.codec.decode.StringDecoder;

/**
 * Static helpers around one SharedPreferences file; most keys are built by joining module and key.
 */
public class PrefsStore {

	public static SharedPreferences prefs;

	public static void init(Context context) {
		// A second call is ignored, even if it passes a different context.
		if (prefs != null) {
			return;
		}
		byte[] decodableBytes = {};
		prefs = context.getSharedPreferences(StringDecoder.decode(decodableBytes, 236), Context.MODE_PRIVATE);
	}

	public static String buildKey(String module, String key) {
		// There is no separator, so ("ab","c") and ("a","bc") both map to the key "abc".
		return module + key;
	}

	public static boolean contains(String module, String key) {
		return prefs.contains(buildKey(module, key));
	}

	public static void putString(String module, String key, String value) {
		prefs.edit().putString(buildKey(module, key), value).commit();
	}

	public static void putInt(String module, String key, int value) {
		prefs.edit().putInt(buildKey(module, key), value).commit();
	}

	public static void putBoolean(String module, String key, boolean value) {
		prefs.edit().putBoolean(buildKey(module, key), value).commit();
	}

	public static void putLong(String module, String key, long value) {
		prefs.edit().putLong(buildKey(module, key), value).commit();
	}

	public static void putStringSet(String key, Set<String> value) {
		// apply returns at once and writes in the background.
		prefs.edit().putStringSet(key, value).apply();
	}

	public static String getString(String module, String key, String def) {
		return prefs.getString(buildKey(module, key), def);
	}

	public static int getInt(String module, String key, int def) {
		return prefs.getInt(buildKey(module, key), def);
	}

	public static boolean getBoolean(String module, String key, boolean def) {
		return prefs.getBoolean(buildKey(module, key), def);
	}

	public static long getLong(String module, String key, long def) {
		return prefs.getLong(buildKey(module, key), def);
	}

	public static Set<String> getStringSet(String key, Set<String> def) {
		return prefs.getStringSet(key, def);
	}

	/**
	 * A JSONException stops the loop and returns the entries added so far; input that is not a
	 * JSON object at all gives an empty map.
	 */
	public static HashMap<String, String> parseStringMap(String json) {
		HashMap<String, String> result = new HashMap<>();
		try {
			JSONObject obj = new JSONObject(json);
			for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
				String key = iter.next();
				result.put(key, obj.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null when the key is absent or holds an empty string, but returns an empty map when
	 * the stored text is non-empty and unparseable. For example, a stored {"a":"{\"x\":\"1\"}"}
	 * gives {a={x=1}}.
	 */
	public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
		String json = prefs.getString(key, "");
		if (json.length() > 0) {
			HashMap<String, HashMap<String, String>> map = new HashMap<>();
			try {
				JSONObject o = new JSONObject(json);
				for (Iterator<String> iter = o.keys(); iter.hasNext(); ) {
					// The key parameter is reused here only after the stored value has been read
					// with it.
					key = iter.next();
					map.put(key, parseStringMap(o.getString(key)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}

		return null;
	}

	public static <K, V> void putJsonMap(String key, Map<K, V> value) {
		SharedPreferences.Editor editor = prefs.edit();
		try {
			editor.putString(key, new JSONObject(value).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.apply();
	}
}
