/*
 * Keeps a user id, three attribution strings and a JSON array of event records in static fields,
 * persists each change to a preference store, and sends them all with one report event. onEvent
 * routes incoming tags either to a direct user-id update or to saveConfig, which updates one of
 * the strings or adds or overwrites a record. loadFromPrefs restores the fields from storage, so
 * until it runs (or events arrive) report sends only the count and the settings-store map. Before
 * the records are sent, removeExpired drops entries whose stored date has passed, at most once per
 * process.
 */
package app.core.sdk.report.callback;

import android.os.Build;
import android.text.TextUtils;

import app.cache.util.AppLog;
import app.cache.util.TimeSync;
import app.cache.util.PrefsStore2;
import app.config.remote.ReportManager;
import app.network.SettingsStore;
import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every instance, including the one from getInstance, reads and writes the
 * same values.
 */
public class ReportCallback {
    public static String region = "";
    public static ReportCallback instance;
    /**
     * Null until loadFromPrefs parses a saved array or saveConfig creates one.
     */
    public static JSONArray records;
    public static String userId = "";
    /**
     * Set once the expiry pass has really started, so later reports skip the pass.
     */
    public static boolean expiryChecked;
    public static String adSource = "";
    public static String channelCode = "";

    /**
     * Created on first call and reused after.
     */
    public static ReportCallback getInstance() {
        if (instance == null) {
            instance = new ReportCallback();
        }
        return instance;
    }

    public static void removeExpired() {
        // A zero time means the clock source has no date yet; returning before the flag is set
        // lets a later call retry.
        if (TimeSync.getInstance().getCurrentDate().getTime() == 0 || expiryChecked) {
            return;
        }
        // Set even when the list is empty, so a record added later is not checked in this process.
        expiryChecked = true;
        if (records == null || records.length() <= 0) {
            return;
        }

        for (int i = 0; i < records.length(); i++) {
            // A missing field, a non-numeric part or fewer than three parts throws here, and only
            // that entry is skipped.
            try {
                JSONObject item = (JSONObject) records.get(i);
                if (item.has(StringDecoder2.decode(new byte[]{}, 90))) {
                    String dateStr = item.getString(StringDecoder2.decode(new byte[]{}, 43));
                    String[] dateParts = dateStr.split(StringDecoder.decode(new byte[]{}, 66));
                    TimeSync sync = TimeSync.getInstance();
                    Date now = new Date(sync.getCurrentDate().getTime());
                    SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 220));
                    String nowStr = fmt.format(now);
                    String[] nowParts = nowStr.split(StringDecoder2.decode(new byte[]{}, 68));
                    // Entries whose stored date lies before the current date are dropped
                    if (Integer.parseInt(nowParts[0]) > Integer.parseInt(dateParts[0]) ||
                            (Integer.parseInt(nowParts[0]) == Integer.parseInt(dateParts[0]) &&
                                    Integer.parseInt(nowParts[1]) > Integer.parseInt(dateParts[1])) ||
                            (Integer.parseInt(nowParts[0]) == Integer.parseInt(dateParts[0]) &&
                                    Integer.parseInt(nowParts[1]) == Integer.parseInt(dateParts[1]) &&
                                    Integer.parseInt(nowParts[2]) > Integer.parseInt(dateParts[2]))) {
                        // JSONArray.remove exists only from KITKAT on; below it nothing is pruned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            records.remove(i);
                            // Stepping back keeps the index on the element that shifted into the
                            // removed slot.
                            i--;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Three independent blocks, each gated on its own key; a value that is not a String throws and
     * the catch skips the remaining blocks.
     */
    public static void saveConfig(Map<String, Object> params) {
        try {
            if (params.containsKey(StringDecoder2.decode(new byte[]{}, 181))) {
                userId = (String) params.get(StringDecoder2.decode(new byte[]{}, 56));
                saveToPrefs(StringDecoder.decode(new byte[]{}, 247), userId);
            }

            if (params.containsKey(StringDecoder2.decode(new byte[]{}, 171))) {
                String key = (String) params.get(StringDecoder.decode(new byte[]{}, 114));
                String val = (String) params.get(StringDecoder.decode(new byte[]{}, 59));
                // Only three keys are recognised; any other key leaves all fields unchanged and
                // stores nothing.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 211), key)) {
                    channelCode = val;
                    saveToPrefs(StringDecoder2.decode(new byte[]{}, 46), channelCode);
                } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 170), key)) {
                    adSource = val;
                    saveToPrefs(StringDecoder2.decode(new byte[]{}, 51), adSource);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 204), key)) {
                    region = val;
                    saveToPrefs(StringDecoder.decode(new byte[]{}, 98), region);
                }
            }

            if (params.containsKey(StringDecoder.decode(new byte[]{}, 11))) {
                String eventName = (String) params.get(StringDecoder.decode(new byte[]{}, 161));
                String label = "";
                String data = "";
                String itemType = "";

                if (params.containsKey(StringDecoder.decode(new byte[]{}, 166))) {
                    label = (String) params.get(StringDecoder2.decode(new byte[]{}, 42));
                }
                if (params.containsKey(StringDecoder2.decode(new byte[]{}, 14))) {
                    itemType = (String) params.get(StringDecoder.decode(new byte[]{}, 222));
                }
                if (params.containsKey(StringDecoder2.decode(new byte[]{}, 185))) {
                    data = (String) params.get(StringDecoder2.decode(new byte[]{}, 99));
                }

                // Upsert: the first record with the key and a matching name is overwritten in
                // place; otherwise a new one is appended.
                boolean needsNew = true;
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject item = (JSONObject) records.get(i);
                        if (item.has(StringDecoder2.decode(new byte[]{}, 14))
                                && TextUtils.equals(item.getString(StringDecoder2.decode(new byte[]{}, 128)), eventName)) {
                            needsNew = false;
                            item.put(StringDecoder.decode(new byte[]{}, 159), eventName);
                            item.put(StringDecoder2.decode(new byte[]{}, 137), label);
                            item.put(StringDecoder.decode(new byte[]{}, 224), itemType);
                            item.put(StringDecoder2.decode(new byte[]{}, 99), data);
                            break;
                        }
                    }
                } else if (records == null) {
                    records = new JSONArray();
                }

                if (needsNew) {
                    JSONObject newEntry = new JSONObject();
                    newEntry.put(StringDecoder2.decode(new byte[]{}, 115), eventName);
                    newEntry.put(StringDecoder2.decode(new byte[]{}, 55), label);
                    newEntry.put(StringDecoder.decode(new byte[]{}, 185), itemType);
                    newEntry.put(StringDecoder2.decode(new byte[]{}, 97), data);
                    records.put(newEntry);
                }

                // The whole array is rewritten on every call, not just the changed entry.
                saveToPrefs(StringDecoder2.decode(new byte[]{}, 68), records.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Null or empty values are not stored, so the previously saved value stays in place.
     */
    public static void saveToPrefs(String key, String val) {
        if (!TextUtils.isEmpty(val)) {
            PrefsStore2.putString(key, val);
        }
    }

    /**
     * Builds the report map from the current static state; each optional field is added only when
     * non-empty.
     */
    public void report(int total) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 154));

        HashMap args = new HashMap<>();
        // The count is sent as a string, e.g. 7 becomes "7".
        args.put(StringDecoder.decode(new byte[]{}, 245), total + "");

        if (!TextUtils.isEmpty(userId)) {
            args.put(StringDecoder2.decode(new byte[]{}, 112), userId);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            args.put(StringDecoder.decode(new byte[]{}, 29), channelCode);
        }
        if (!TextUtils.isEmpty(adSource)) {
            args.put(StringDecoder2.decode(new byte[]{}, 217), adSource);
        }
        if (!TextUtils.isEmpty(region)) {
            args.put(StringDecoder2.decode(new byte[]{}, 193), region);
        }

        if (records != null && records.length() > 0) {
            // Pruning can empty the list, hence the second length check before adding it.
            removeExpired();
            if (records.length() > 0) {
                args.put(StringDecoder2.decode(new byte[]{}, 138), records.toString());
            }
        }

        HashMap customEvents = SettingsStore.getInstance().configMap;
        if (customEvents != null && customEvents.size() > 0) {
            // Added last, so any settings entry with the same key replaces a value set above.
            args.putAll(customEvents);
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 20),
                    StringDecoder.decode(new byte[]{}, 215) + customEvents.size());
        }

        String eventTag = StringDecoder2.decode(new byte[]{}, 249);
        ReportManager.getInstance().reportEvent(eventTag, args);
    }

    /**
     * Both checks run independently; one tag can update the user id directly, and either of two
     * other tags passes the whole map to saveConfig.
     */
    public void onEvent(String tag, Map<String, Object> args) {
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 212), tag) &&
                args.containsKey(StringDecoder2.decode(new byte[]{}, 12))) {
            userId = (String) args.get(StringDecoder2.decode(new byte[]{}, 245));
            saveToPrefs(StringDecoder.decode(new byte[]{}, 233), userId);
        }

        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 148), tag) ||
                TextUtils.equals(StringDecoder2.decode(new byte[]{}, 235), tag)) {
            saveConfig(args);
        }
    }

    /**
     * Returns a new three-entry map; the type is boxed as an Integer, not converted to a string.
     */
    public HashMap<String, Object> buildRecord(int type, String eventName, String data) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[]{}, 199), type);
        result.put(StringDecoder2.decode(new byte[]{}, 1), eventName);
        result.put(StringDecoder.decode(new byte[]{}, 156), data);
        return result;
    }

    /**
     * Overwrites the four strings with stored values, defaulting to "" when absent.
     */
    public void loadFromPrefs() {
        userId = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 195), "");
        channelCode = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 72), "");
        adSource = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 228), "");
        region = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 182), "");

        String saved = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 209), "");
        // With nothing saved, or when parsing fails, records keeps its current value rather than
        // being cleared.
        if (saved.length() > 0) {
            try {
                records = new JSONArray(saved);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
