/*
 * Parses the JSON rules stored under report_rules into a priority set, a gray set and a map from
 * event name to level, then answers lookups from them. It also keeps, for each level, a bounded
 * list of copies of held event parameters. Every public instance method is synchronized on the
 * singleton, so a reload never interleaves with lookups or recording.
 */
package app.config.remote;

import android.text.TextUtils;

import app.cache.util.AppLog;
import app.cache.util.PrefsStore2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    public static final String KEY_CONFIG = "report_rules";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_GRAY = "gray";
    public static final String KEY_LEVELS = "levels";
    private static final int MAX_HELD = 100;

    public static RemoteConfig instance;

    public Set<String> priorityList = new HashSet<>();
    public Set<String> grayList = new HashSet<>();
    public Map<String, Integer> levels = new HashMap<>();
    public Map<Integer, List<Map<String, Object>>> heldEvents = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public synchronized void loadConfig() {
        // Clearing first means a missing or malformed stored config leaves every lookup empty
        // instead of keeping the old rules. heldEvents is not cleared.
        priorityList.clear();
        grayList.clear();
        levels.clear();
        // PrefsStore2 must be initialized before this runs.
        String json = PrefsStore2.getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            // optJSONArray returns null for a missing or non-array key, and readList ignores null.
            readList(config.optJSONArray(KEY_PRIORITY), priorityList);
            readList(config.optJSONArray(KEY_GRAY), grayList);
            JSONObject levelObj = config.optJSONObject(KEY_LEVELS);
            if (levelObj != null) {
                Iterator<String> keys = levelObj.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // A level that is not a number becomes -1, the same value classify returns for
                    // unknown names. For example, {"levels":{"a":2,"b":"x"}} maps a to 2 and b to
                    // -1.
                    levels.put(name, levelObj.optInt(name, -1));
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged here and leaves all three collections empty.
            AppLog.logException(TAG, "loadConfig", e);
        }
    }

    private static void readList(JSONArray array, Set<String> out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // Non-string items are stored in their text form, and duplicates collapse in the set.
            out.add(array.optString(i));
        }
    }

    public synchronized boolean isInPriorityList(String eventName) {
        return priorityList.contains(eventName);
    }

    public synchronized boolean isInGrayList(String eventName) {
        return grayList.contains(eventName);
    }

    public synchronized int classify(String eventName) {
        Integer level = levels.get(eventName);
        return level == null ? -1 : level;
    }

    public synchronized void recordEvent(int level, String eventName, Map<String, Object> params) {
        // A list is created the first time a level is recorded, and any int, including -1, is
        // accepted as a level.
        List<Map<String, Object>> list = heldEvents.get(level);
        if (list == null) {
            list = new ArrayList<>();
            heldEvents.put(level, list);
        }
        // Each level holds at most 100 records. When a list is full, the oldest entry at index 0
        // is dropped before the new one is added.
        if (list.size() >= MAX_HELD) {
            list.remove(0);
        }
        // Copies params so that later changes by the caller don't alter the held record, and null
        // becomes an empty map. The event name is only logged, not stored.
        Map<String, Object> record = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        list.add(record);
        AppLog.logTrace(TAG, "held " + eventName + " at level " + level);
    }
}
