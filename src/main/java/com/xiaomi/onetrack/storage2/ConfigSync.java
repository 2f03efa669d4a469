/*
 * Fetches configuration for a list of keys from a remote endpoint and saves the results through
 * ConfigManager. Requests enter through requestIfStale, which first checks whether the stored
 * record is missing or its expiry falls outside the range now to now plus two days, or through
 * fetchConfigs, which skips that check; both end in requestConfigs. requestConfigs allows one
 * request at a time through an atomic flag, posts device and app parameters with a JSON payload of
 * keys, and parses the reply on the same thread. A reply with code 0 gives each key a 30-minute
 * window in expireTimes and passes the returned list to applyConfigs, which chooses one random
 * expiry one to two days ahead and stores each entry by its priority and status, writing default
 * records for keys the server left out. Shared static state is the syncing flag, the expireTimes
 * map, and a main-looper handler that passes string messages to a background task.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 key 向服务端请求配置并保存结果
 */
public class ConfigSync {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 90);

    /**
     * Upper bound for how far ahead a stored expiry may lie before isConfigStale treats it as
     * invalid; it equals 48 hours in milliseconds.
     */
    private static final long TWO_DAYS_MS = 172800000L;

    /**
     * Status codes read from each returned entry: 0 and 1 are stored through storeWithPriority, 2
     * through storeConfig, and any other value is only logged.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_PARTIAL = 1;
    private static final int STATUS_FULL = 2;

    private static final int MAX_PRIORITY = 100;

    /**
     * Length of the per-key request window (30 minutes) that markRequested writes into expireTimes
     * and isRecentlyRequested checks.
     */
    private static final long REQUEST_INTERVAL_MS = 1800000L;

    private static final int DEFAULT_VALUE = 0;

    /**
     * Set while a request is running, so only one requestConfigs call at a time gets past the
     * guard.
     */
    private static AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Maps each key to the end of its current request window; entries are written only after a
     * successful reply and are never removed here.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();

    /**
     * Built on the main looper when the class loads; the ResponseTask argument is ignored by the
     * constructor.
     */
    private static SyncHandler handler = new SyncHandler(Looper.getMainLooper(), null);
    private static ConcurrentHashMap<String, Boolean> flagMap = new ConcurrentHashMap<>();

    public static final String KEY_EVENT = StringDecoder.decode(new byte[]{}, 115);
    public static final String KEY_NAME = StringDecoder2.decode(new byte[]{}, 186);
    public static final String KEY_CONFIG = StringDecoder.decode(new byte[]{}, 206);
    public static final String KEY_STATUS = StringDecoder.decode(new byte[]{}, 23);
    public static final String KEY_ITEMS = StringDecoder2.decode(new byte[]{}, 249);
    public static final String KEY_PARAMS = StringDecoder.decode(new byte[]{}, 140);
    public static final String KEY_TYPE = StringDecoder2.decode(new byte[]{}, 61);
    private static final String KEY_CODE = StringDecoder.decode(new byte[]{}, 217);
    private static final String KEY_DATA = StringDecoder.decode(new byte[]{}, 17);
    private static final String KEY_LIST = StringDecoder.decode(new byte[]{}, 56);
    public static final String KEY_VALUE = StringDecoder.decode(new byte[]{}, 215);
    private static final String KEY_ID = StringDecoder2.decode(new byte[]{}, 41);
    private static final String KEY_PRIORITY = StringDecoder.decode(new byte[]{}, 107);
    private static final String KEY_MERGED = StringDecoder.decode(new byte[]{}, 197);
    private static final String KEY_RATE = StringDecoder.decode(new byte[]{}, 66);

    public static ConcurrentHashMap getFlagMap() {
        return flagMap;
    }

    public static SyncHandler getHandler() {
        return handler;
    }

    /**
     * 检查配置项是否可以重新请求
     * @param key 配置项 key
     * @return 没有请求记录、记录已过期或超出 30 分钟窗口时返回 true；否则返回 false
     */
    public static boolean isInCooldown(String key) {
        // Returns the same result as isRecentlyRequested, so true means the key may be requested
        // again, not that it is inside its window.
        return isRecentlyRequested(key);
    }

    /**
     * 检查配置是否过期或不存在
     * @param key 配置项 key
     * @return 开关关闭时返回 false；配置不存在、已过期或过期时间超出当前时间 2 天以上时返回 true
     */
    private static boolean isConfigStale(String key) {
        // With the upload switch off, every key counts as fresh, so requestIfStale never sends a
        // request.
        if(!UploadSwitch.isEnabled()) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 199));
            return false;
        }
        // A key with no stored record always counts as stale.
        StoredRecord record = ConfigManager.getInstance().getEntry(key);
        if (record == null) {
            return true;
        }
        long timestamp = record.timestamp;
        // Stale when the expiry is already past or lies more than two days ahead; for example, an
        // expiry of now plus 172,800,001 ms counts as stale, but one of now plus one day does not.
        return timestamp < System.currentTimeMillis() || timestamp - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    /**
     * 检查配置项的请求窗口
     * @param key 配置项 key
     * @return 没有请求记录、记录已过期或超出 30 分钟窗口时返回 true；否则返回 false
     */
    private static boolean isRecentlyRequested(String key) {
        Long expireTime = expireTimes.get(key);
        // True when there is no window, the window has ended, or its end is more than 30 minutes
        // ahead (for example after a clock change); false only inside a current window written by
        // markRequested.
        return expireTime == null || expireTime - System.currentTimeMillis() < 0 || expireTime - System.currentTimeMillis() > REQUEST_INTERVAL_MS;
    }

    /**
     * 请求配置（跳过检查）
     * @param list 需要请求配置的key列表
     */
    public static void fetchConfigs(List list) {
        // Skips both the staleness check and the request window, but is still subject to the
        // feature switch and the single-request guard in requestConfigs.
        requestConfigs(list);
    }

    /**
     * 请求配置（检查是否需要更新）
     * @param key 需要请求配置的key
     */
    public static void requestIfStale(String key) {
        // The request window in expireTimes is not consulted here; only the stored record's expiry
        // decides.
        if (isConfigStale(key)) {
            ArrayList<String> keys = new ArrayList<>();
            keys.add(key);
            requestConfigs(keys);
        }else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 74));
        }
    }

    /**
     * 构建请求参数中的 key 列表
     * @param keys 需要请求配置的key列表
     * @return 返回 JSON 数组字符串
     */
    private static String buildPayload(List<String> keys) {
        JSONArray items = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject item = new JSONObject();
                String key = keys.get(i);
                // Each key becomes one object holding the key and the name ConfigManager has for
                // it; for keys [a, b] the result is a two-element array.
                item.put(StringDecoder.decode(new byte[]{}, 26), key);
                item.put(StringDecoder2.decode(new byte[]{}, 154), ConfigManager.getInstance().getName(key));
                items.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items.toString();
    }

    /**
     * Passes the raw string to a ResponseTask on TaskExecutor; nothing is parsed on the calling
     * thread.
     */
    public static void handleResponseAsync(String data) {
        TaskExecutor.execute(new ResponseTask(data));
    }

    /**
     * 解析配置响应数据
     * @param response 配置响应数据
     * @param keys 需要请求配置的key列表
     */
    public static void parseResponse(String response, List<String> keys) {
        // Both null and empty responses return without touching expireTimes or the store.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt(StringDecoder.decode(new byte[]{}, 93));
            // Any non-zero code, or a missing code (optInt gives 0 when absent, so that case
            // passes), decides whether anything is applied; non-zero leaves every key unmarked and
            // unsaved.
            if(code == 0) {
                // Keys are marked before the list is read, so they get a 30-minute window even
                // when the data object turns out to be missing and the following lines throw.
                markRequested(keys);

                JSONObject data = object.optJSONObject(StringDecoder2.decode(new byte[]{}, 228));
                // If the data object is absent, optJSONObject returns null and this call throws;
                // the exception is caught below and only logged.
                JSONArray list = data.optJSONArray(StringDecoder.decode(new byte[]{}, 223));

                applyConfigs(list, keys);
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 35) + e.toString());
        }
    }

    /**
     * Gives every requested key a window ending 30 minutes from now; a null or empty list is
     * ignored.
     */
    private static void markRequested(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            expireTimes.put(keys.get(i), System.currentTimeMillis() + REQUEST_INTERVAL_MS);
        }
    }

    /**
     * 请求配置
     * @param keys 需要请求配置的key列表
     */
    private static void requestConfigs(List<String> keys) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 228) + keys.toString());

        // This check comes before the guard, so a disabled feature returns without ever setting
        // syncing.
        if(FeatureSwitch.isDisabled(StringDecoder2.decode(new byte[]{}, 222))){
            return;
        }

        // 设置为 true 表示正在同步，如果已经是 true，则表示有其他线程正在同步，直接返回
        if (!syncing.compareAndSet(false, true)) {
            return;
        }

        final Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            String oaid = OaidProvider.getInstance().getOaid(context);

            params.put(StringDecoder.decode(new byte[]{}, 80), oaid);
            params.put(StringDecoder.decode(new byte[]{}, 31), FeatureSwitch.getSystemVersion());
            params.put(StringDecoder2.decode(new byte[]{}, 235), FeatureSwitch.getDeviceModel());
            params.put(StringDecoder2.decode(new byte[]{}, 34), FeatureSwitch.isDebugBuild() ? StringDecoder2.decode(new byte[]{}, 43) : StringDecoder2.decode(new byte[]{}, 44));
            params.put(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 128));
            params.put(StringDecoder2.decode(new byte[]{}, 241), AppContext.getAppId());
            params.put(StringDecoder2.decode(new byte[]{}, 15), FeatureSwitch.getBuildType());
            params.put(StringDecoder.decode(new byte[]{}, 113), DeviceUtil.getDeviceId());
            params.put(StringDecoder2.decode(new byte[]{}, 185), FeatureSwitch.getRegion());

            // The payload is the JSON array string from buildPayload, sent as a single parameter
            // next to the device and app fields.
            String payload = buildPayload(keys);
            params.put(StringDecoder2.decode(new byte[]{}, 110), payload);

            params.put(StringDecoder.decode(new byte[]{}, 102), AppContext.getAppVersion());

            params.put(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 54));
            params.put(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 50));

            String url = AppInfo.getInstance().getConfigUrl();
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 46) + url);

            // The response string is returned by this call and parsed on the same thread before
            // the guard is released.
            String response = HttpUtil.postWithSign(url, params, true);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 175) + response);
            parseResponse(response, keys);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 106) + e.getMessage());
        } finally {
            // Released in finally so an exception during parameter building, the request or
            // parsing cannot leave later requests blocked.
            syncing.set(false);
        }
    }

    /**
     * 应用配置列表
     * @param list 配置列表
     * @param keys 需要请求配置的key列表
     */
    private static void applyConfigs(JSONArray list, List<String> keys) throws JSONException {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 8));
        // 过期时间取 1 到 2 天之后的随机时刻
        long timestamp = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (list == null || list.length() <= 0) {
            // 服务端没有返回配置时，为全部请求的 key 写入默认记录
            storeDefaultConfigs(keys, timestamp);
            return;
        }
        ArrayList<String> appliedKeys = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // A non-object entry yields an empty key and is skipped, so applyConfigItem only ever
            // receives a non-null item from here.
            String key = item == null ? "" : item.optString(StringDecoder.decode(new byte[]{}, 219));
            Logger2.debug(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 129) + key);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            appliedKeys.add(key);
            // All entries share the single timestamp chosen above.
            applyConfigItem(key, item, timestamp);
        }
        // Keys are compared by count first in retryRemaining; applied keys are removed from the
        // requested list before defaults are written.
        retryRemaining(keys, timestamp, appliedKeys);
    }

    private static void applyConfigItem(String key, JSONObject item, long timestamp) throws JSONException {
        // Priority defaults to 0 when the entry lacks the field, which never beats a positive
        // local value.
        int responsePriority = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[]{}, 13));
        // A local value of 0 or less disables the comparison below, so the entry is always
        // processed by status.
        int localPriority = ConfigManager.getInstance().getConfigInt(key);
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 201) + localPriority + StringDecoder2.decode(new byte[]{}, 158) + responsePriority);

        // 本地值大于 0 且返回值不大于本地值时，只更新过期时间
        if (localPriority > 0 && responsePriority <= localPriority) {
            // The record written here carries only the key and new expiry; content, priority and
            // extras keep their StoredRecord defaults.
            storeDisabledConfig(item, timestamp);
            return;
        }
        // An absent status reads as 0 (STATUS_NONE) through optInt; -1 only arises for a null
        // item.
        int responseStatus = item != null ? item.optInt(StringDecoder2.decode(new byte[]{}, 97)) : -1;
        Logger2.debug(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 14) + responseStatus);
        switch (responseStatus) {
            case STATUS_NONE:
            case STATUS_PARTIAL:
                storeWithPriority(item, timestamp, responsePriority);
                break;
            case STATUS_FULL:
                storeConfig(item, timestamp);
                break;
            default:
                Logger2.debug(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 127));
                break;
        }
    }

    /**
     * 存储配置信息
     * @param item 配置信息
     * @param timestamp 时间戳
     */
    private static void storeConfig(JSONObject item, long timestamp) {
        ArrayList<StoredRecord> list = new ArrayList<>();
        // Without that field nothing is saved, and the existing record keeps its old expiry.
        if (item != null && item.has(StringDecoder.decode(new byte[]{}, 172))) {
            StoredRecord record = new StoredRecord();
            record.content = item.optString(StringDecoder2.decode(new byte[]{}, 72));
            record.key = item.optString(StringDecoder.decode(new byte[]{}, 85));
            // 解析优先级，兜底使用100
            record.priority = parsePriority(item);
            record.timestamp = timestamp;
            // If merging throws, mergeSubItems returns null and the record is saved with null
            // extras.
            record.extras = mergeSubItems(record.key, item);
            list.add(record);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 13));
        }
        if (!list.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(list);
        } else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 202));
        }
    }

    /**
     * Saves a record with only the key and expiry; a null item saves nothing and logs.
     */
    private static void storeDisabledConfig(JSONObject item, long timestamp) {
        ArrayList<StoredRecord> list = new ArrayList<>();
        if (item != null) {
            StoredRecord record = new StoredRecord();
            record.key = item.optString(StringDecoder2.decode(new byte[]{}, 91));
            record.timestamp = timestamp;
            list.add(record);
        }
        if (!list.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(list);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 189));
        }
    }

    private static void storeWithPriority(JSONObject item, long timestamp, int priority) throws JSONException {
        ArrayList<StoredRecord> list = new ArrayList<>();
        if (item != null) {
            StoredRecord record = new StoredRecord();
            record.content = item.optString(StringDecoder.decode(new byte[]{}, 71));
            record.key = item.optString(StringDecoder2.decode(new byte[]{}, 130));
            // 解析优先级，兜底使用100
            record.priority = parsePriority(item);
            record.timestamp = timestamp;

            // 返回数据缺少该字段时，从本地已保存的记录中补充数组
            if (!item.has(StringDecoder2.decode(new byte[]{}, 7))) {
                StoredRecord old = ConfigManager.getInstance().getEntry(record.key);
                if (old != null && old.extras != null && old.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 224)) != null) {
                    JSONArray itemList = old.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 206));
                    item.put(StringDecoder2.decode(new byte[]{}, 21), itemList);
                }
            }
            // The whole returned entry, including any copied array, becomes the stored extras.
            record.extras = item;
            list.add(record);
        }
        if (!list.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(list);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 232));
        }

    }

    /**
     * 解析优先级
     * @param item 配置信息
     * @return 解析后的优先级，不在 0 到 100 之间或出错时返回 100
     */
    private static int parsePriority(JSONObject item) {
        int priority = MAX_PRIORITY;
        try {
            // A missing field gives 100 through optInt's default; examples: 40 stays 40, -5 and
            // 150 both become 100.
            priority = item.optInt(StringDecoder.decode(new byte[]{}, 107), MAX_PRIORITY);
            if (priority < 0 || priority > MAX_PRIORITY) {
                priority = MAX_PRIORITY;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 144) + e.getMessage());
        }
        return priority;
    }

    /**
     * 合并本地已保存的数组与返回的数组，并写回 item
     * @param key 配置项 key
     * @param item 配置信息
     * @return 合并后的 item，出错时返回 null
     */
    private static JSONObject mergeSubItems(String key, JSONObject item) {
        try {
            // The previous record is read before the new one is saved, so merging builds on what
            // was stored earlier.
            StoredRecord oldRecord = ConfigManager.getInstance().getEntry(key);
            JSONArray oldItems = null;
            if (oldRecord != null && oldRecord.extras != null) {
                // With no stored record or extras, merging starts from null and only returned
                // entries survive.
                oldItems = oldRecord.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 79));
            }
            JSONArray curItems = item.optJSONArray(StringDecoder2.decode(new byte[]{}, 114));

            JSONArray result = mergeArrays(oldItems, curItems);

            item.put(StringDecoder.decode(new byte[]{}, 197), result);
            return item;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 255) + e.toString());
        }
        return null;
    }

    private static JSONArray mergeArrays(JSONArray oldItems, JSONArray curItems) {
        // The old array is used directly, not copied, so removals and appends change the stored
        // record's extras object.
        JSONArray result = oldItems;
        try {
            for (int i = 0; curItems != null && i < curItems.length(); i++) {
                JSONObject curItem = curItems.optJSONObject(i);
                // A null entry here throws; the catch returns whatever result holds at that point.
                String key = curItem.optString(StringDecoder.decode(new byte[]{}, 80));

                // 先移除同 key 的旧条目
                for (int j = 0; result != null && j < result.length(); j++) {
                    JSONObject item = result.optJSONObject(j);
                    String preKey = item.optString(StringDecoder2.decode(new byte[]{}, 66));
                    if (TextUtils.equals(key, preKey)) {
                        result.remove(j);
                        break;
                    }
                }

                // Entries without the marker field are appended, replacing any old entry with the
                // same key.
                if (!curItem.has(StringDecoder.decode(new byte[]{}, 180))) {
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(curItem);
                } else if (curItem.has(StringDecoder.decode(new byte[]{}, 83)) && !TextUtils.equals(curItem.optString(StringDecoder2.decode(new byte[]{}, 81)), StringDecoder2.decode(new byte[]{}, 39))) {
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(curItem);
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 81) + e.toString());
        }
        return result;
    }

    /**
     * 兜底操作，为服务端没有返回的 key 写入默认记录
     * @param requestKeys 请求的 key 列表
     * @param timestamp 时间戳
     * @param appliedKeys 已经处理的 key 列表
     */
    private static void retryRemaining(List<String> requestKeys, long timestamp, List<String> appliedKeys) {
        try {
            // Example: requested [a, b, c] with applied [a, c] leaves [b], which gets a default
            // record.
            if (requestKeys.size() != appliedKeys.size()) {
                // removeAll changes the list passed in, so the caller's key list shrinks after
                // this call.
                requestKeys.removeAll(appliedKeys);
                storeDefaultConfigs(requestKeys, timestamp);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 12) + e.toString());
        }
    }

    private static void storeDefaultConfigs(List<String> keys, long timestamp) {
        try {
            ArrayList<StoredRecord> list = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                StoredRecord record = new StoredRecord();
                record.key = keys.get(i);
                // Default records use the top priority and the shared expiry, which stops
                // isConfigStale from requesting these keys again until that expiry passes.
                record.priority = MAX_PRIORITY;
                record.timestamp = timestamp;
                list.add(record);
            }
            ConfigManager.getInstance().saveEntriesAsync(list);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 118) + e.toString());
        }
    }

    public static class SyncHandler extends android.os.Handler {

        /**
         * The task parameter is not stored or used.
         */
        public SyncHandler(Looper looper, ResponseTask task) {
            this(looper);
        }

        private SyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 196) + msg.what);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        // A non-string obj throws ClassCastException here, which is caught and
                        // logged.
                        String data = (String) msg.obj;
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 220) + data);
                        // Message what 0 with a string body hands the work to HandleTask on
                        // TaskExecutor; other what values are ignored.
                        TaskExecutor.execute(new HandleTask(this, data));
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 233) + e.getMessage());
                    }
                } else {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 205));
                }
            }
        }
    }

    /**
     * Wraps the object in a DelayedSendTask and runs it on TaskExecutor.
     */
    public static void handleResponseObjectAsync(JSONObject object) {
        TaskExecutor.execute(new DelayedSendTask(object));
    }

}
