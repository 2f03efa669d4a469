/*
 * Keeps app-wide settings in memory and in PrefsStore2, and builds analytics payloads. It fetches
 * remote values and reads a packed asset. Two maps are mirrored to preferences as JSON: configMap
 * through loadConfigJson, mergeConfigJson and saveConfigJson, and extraMap through loadExtraJson,
 * replaceExtras and saveExtraJson. The load methods should run before any merge or replace,
 * because each save overwrites the stored JSON with whatever the map holds at that moment. Other
 * helpers read single preference values with fixed defaults, gzip or gunzip bytes, and turn an
 * event name plus string parameters into one or two ReportManager events.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.info.DeviceUtils;
import com.umeng.commonsdk.UMConfigure;

import app.ads.sdk.runtime.SdkManager;
import app.ads.sdk.runtime.StatsReporter;
import net.jalvovia.client.HttpApi;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.cache.util.AesCrypto;
import app.cache.util.AppLog;
import app.cache.util.AssetReader;
import app.cache.util.HashUtils;
import app.cache.util.PrefsStore2;
import app.cache.util.TimeSync;
import app.base.holder.CounterHolder;
import app.config.remote.ReportManager;
import app.text2.StringTable;
import app.strings.encoded.codec.decoder.StringDecoder;
import app.strings.encoded.codec.decoder.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class SettingsStore {
    /**
     * Shared singleton. It is created lazily by getInstance, and every caller reaches the same
     * maps through it.
     */
    public static SettingsStore instance;
    /**
     * Filled by the requestConfig callback. It stays empty until a response has been parsed.
     */
    public String country = "";
    public String region = "";
    /**
     * Key/value settings read from preferences and remote JSON. A later value for the same key
     * replaces the earlier one.
     */
    public HashMap<String, Object> configMap = new HashMap<>();
    public HashMap<String, Object> extraMap = new HashMap<>();

    public static SettingsStore getInstance() {
        // Creates the single instance on first use. Later calls return that same object.
        if (instance == null) {
            instance = new SettingsStore();

        }
        return instance;
    }

    public void saveExtraJson() {
        // An empty map writes nothing, so the last stored JSON stays in preferences rather than
        // being cleared.
        if (extraMap != null && extraMap.size() > 0) {
            JSONObject retObj2 = new JSONObject(extraMap);
            PrefsStore2.putString(StringDecoder.decode(new byte[]{}, 25), retObj2.toString());

        }
    }

    /**
     * Read, add and write run under this instance's lock, so two concurrent calls on it cannot
     * lose an increment. For example, a stored 3 plus timecnt 2 writes and returns 5. A missing
     * key starts from 0.
     */
    public synchronized int addIntSetting(String key, int timecnt) {
        int r = 0;
        int cnt = PrefsStore2.getInt(key, 0);
        cnt = cnt + timecnt;
        PrefsStore2.putInt(key, cnt);
        r = cnt;
        return r;
    }

    /**
     * Adds the stored JSON entries to configMap without clearing it first, so keys already in
     * memory survive unless the JSON also holds them. Malformed JSON is logged and leaves the map
     * partly filled.
     */
    public void loadConfigJson() {
        try {
            String dd = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 74), "");
            if (!TextUtils.isEmpty(dd)) {
                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 156) + dd);
                JSONObject obj = new JSONObject(dd);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = obj.get(key);
                    configMap.put(key, value);

                }

            }
        } catch (Throwable e) {

            e.printStackTrace();
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 176) + e);
        }

    }

    /**
     * Returns the cached ID when present. Otherwise it asks UMConfigure.getUmengZID and stores a
     * non-empty result in PrefsStore2. An exception is logged and whatever deviceId held at that
     * point is returned.
     */
    public String getUmengDeviceId(Context context) {
        String deviceId = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 17), "");
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 79), deviceId);

                } else {
                    // Normalises an empty result from the SDK to "", so callers receive an empty
                    // string rather than null.
                    deviceId = "";
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return deviceId;
    }

    public boolean getBooleanFlag() {
        boolean r = PrefsStore2.getBoolean(StringDecoder.decode(new byte[]{}, 79), false);
        return r;
    }

    public int getSwitchState() {
        // Defaults to 1 when the preference has never been written.
        int r = PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 230), 1);
        return r;
    }

    /**
     * Merges new keys into configMap and then persists the whole map. saveConfigJson runs even for
     * empty input, but it writes only when the map already has entries.
     */
    public void mergeConfigJson(String contentJson) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 91) + contentJson);
        try {
            if (!TextUtils.isEmpty(contentJson)) {
                JSONObject obj = new JSONObject(contentJson);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = obj.get(key);
                    configMap.put(key, value);
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 7) + key + StringDecoder.decode(new byte[]{}, 158) + value);

                }


            }
            // Inside the try, so a parse failure skips the save and leaves the stored JSON as it
            // was.
            saveConfigJson();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 170) + e);
        }


    }

    public void saveConfigJson() {

        if (configMap != null && configMap.size() > 0) {
            JSONObject retObj2 = new JSONObject(configMap);
            PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 198), retObj2.toString());

        }
    }

    /**
     * Decompresses in 1024-byte chunks into a growing buffer. Any failure returns the current
     * value of results, which is null unless the copy finished. Null input, for example, throws
     * inside the try and yields null.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayInputStream stream = null;
        GZIPInputStream gStream = null;
        ByteArrayOutputStream bos = null;
        byte[] results = null;

        try {
            stream = new ByteArrayInputStream(data);
            gStream = new GZIPInputStream(stream);
            byte[] dataBuf = new byte[1024];
            bos = new ByteArrayOutputStream();
            int count = 0;
            while ((count = gStream.read(dataBuf, 0, 1024)) != -1) {
                bos.write(dataBuf, 0, count);

            }
            // toByteArray runs before flush and close, so the returned copy already holds every
            // decompressed byte.
            results = bos.toByteArray();
            bos.flush();

        } catch (Throwable e) {

            try {
                e.printStackTrace();
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 161) + e);
            } catch (Throwable logError) {
                // a failure while logging still closes the streams before it propagates
                try {
                    if (bos != null) {
                        bos.close();

                    }

                    if (gStream != null) {
                        gStream.close();

                    }

                    if (stream != null) {
                        stream.close();
                    }
                } catch (Throwable closeError) {

                    closeError.printStackTrace();
                    AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 95) + closeError);

                }
                throw logError;
            }

            // This close sequence is reached only after a caught failure. The normal path closes
            // the same streams further down.
            try {
                if (bos != null) {
                    bos.close();

                }

                if (gStream != null) {
                    gStream.close();

                }

                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable closeError) {

                closeError.printStackTrace();
                AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 164) + closeError);

            }
            return results;
        }

        // Reached only when decompression succeeded, so all three streams are non-null here.
        try {
            bos.close();
            gStream.close();
            stream.close();
        } catch (Throwable e) {

            e.printStackTrace();
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 68) + e);

        }
        return results;


    }

    /**
     * Encodes with the platform default charset. Returns null if compression throws an
     * IOException.
     */
    public byte[] gzip(String primStr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(primStr.getBytes().length);
        GZIPOutputStream gout = null;
        byte[] results = null;
        try {
            gout = new GZIPOutputStream(out);
            gout.write(primStr.getBytes());
            // Closing the GZIP stream writes its trailer. The bytes are read from out afterwards
            // so the output is a complete gzip member.
            gout.close();

            results = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Produces a fresh map on each call. One entry is the non-negative time since ReportManager's
     * last active moment. The others depend on ss, where 0 means it is computed here.
     */
    public HashMap<String, Object> buildReportParams(String action, int ss) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The difference of two millisecond timestamps is narrowed to int before storing.
        int docuSeconds = (int) (TimeSync.getInstance().getCurrentDate().getTime() - ReportManager.getInstance().lastActiveTime);
        // Clamps a negative difference, such as one caused by a clock adjustment, to 0.
        docuSeconds = docuSeconds < 0 ? 0 : docuSeconds;
        map.put(StringDecoder.decode(new byte[]{}, 226), docuSeconds);
        if (ss == 0) {
            // The cast applies to the millisecond difference, and the division by 1000 is integer
            // division. A start 25,400 ms ago gives ss = 25.
            ss = (int) (TimeSync.getInstance().getCurrentDate().getTime() - StatsReporter.getStartTime()) / 1000;

        }

        // Values above 40 are capped. ss = 90 stores 40 under two keys plus one fixed string
        // entry, while ss = 25 stores 25 under two other keys.
        if (ss > 40) {
            map.put(StringDecoder2.decode(new byte[]{}, 153), 40);
            map.put(StringDecoder.decode(new byte[]{}, 149), 40);
            map.put(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 218));

        } else {
            map.put(StringDecoder.decode(new byte[]{}, 2), (ss));
            map.put(StringDecoder.decode(new byte[]{}, 61), (ss));


        }

        return map;


    }

    public String getStringSetting() {
        String r = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 127), "");
        return r;

    }

    public int getTimeoutSeconds() {
        // Defaults to 30 when unset.
        return PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 149), 30);
    }

    public void requestConfig() {
        StringDecoder.decode(new byte[]{}, 95);

        // The callback writes country and region in place. Readers see the old values until a
        // response has arrived and parsed.
        HttpClientManager.getInstance().getAsync(StringDecoder.decode(new byte[]{}, 92), null, new HttpApi.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getContentType())) {
                    try {
                        // Parses the string returned by getContentType as JSON. country comes from
                        // a nested object and region from the top level, and a missing field gives
                        // "" through optString.
                        JSONObject obj = new JSONObject(response.getContentType());
                        JSONObject dataObj = obj.getJSONObject(StringDecoder.decode(new byte[]{}, 163));
                        country = dataObj.optString(StringDecoder.decode(new byte[]{}, 84));
                        region = obj.optString(StringDecoder2.decode(new byte[]{}, 86));

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 84) + e.getMessage());
                    }
                } else {
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 206));
                }

            }
        }, StringDecoder.decode(new byte[]{}, 123));


    }

    /**
     * Returns "" when the asset is absent or any step fails. A null gunzip result makes new String
     * throw, which is also caught and gives "".
     */
    public String decodeAssetValue(String fileName) {
        String r = "";
        // The asset's file name is a hex hash of the app id rather than the fileName argument.
        // fileName is passed only as the second argument to decryptFromBase64.
        String keyName = HashUtils.hashHex(DeviceUtils.getAppId());
        try {

            byte[] aBytes = readAsset(keyName, SdkManager.getSharedInstance().getActiveContext());
            if (aBytes != null) {
                aBytes = gunzip(aBytes);
                r = AesCrypto.decryptFromBase64(new String(aBytes), fileName);
            }


        } catch (Throwable e) {

            e.printStackTrace();
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 177) + e);

        }

        return r;
    }

    /**
     * Returns null when the asset does not exist or opening or reading it throws an IOException.
     */
    public byte[] readAsset(String keyName, Context ctx) {

        byte[] results = null;
        if (AssetReader.assetExists(keyName, ctx)) {
            try {
                InputStream is = ctx.getAssets().open(keyName);
                // The buffer size comes from available(), and a single read call fills it.
                results = new byte[is.available()];
                is.read(results);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return results;

    }


    /**
     * Replaces the extras only for a non-null, non-empty input. Passing null or an empty map
     * leaves both memory and preferences unchanged.
     */
    public void replaceExtras(Map<String, Object> para) {
        try {

            if (para != null && para.size() > 0) {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 224) + para);
                if (extraMap != null) {
                    // Clears the map first so keys that are absent from para do not survive, then
                    // persists the new contents.
                    extraMap.clear();
                    extraMap.putAll(para);
                    saveExtraJson();
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 107) + e);

        }


    }


    public void recordStartTime() {
        // Stores the current wall-clock millis in the shared CounterHolder, overwriting any
        // earlier value.
        CounterHolder.getInstance().value = System.currentTimeMillis();


    }


    /**
     * Returns false only when there is no ConnectivityManager or no active, available network. If
     * the lookup throws, the exception is logged and the initial true is returned.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 160));
            if (cm == null) return false;
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) return false;
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 107) + t);
        }
        return isAvailable;
    }


    public int getFlushInterval() {
        // Defaults to 60 when unset.
        int r = PrefsStore2.getInt(StringDecoder2.decode(new byte[]{}, 209), 60);
        return r;
    }

    public void putIntSetting(String key, int value) {
        PrefsStore2.putInt(key, value);

    }

    /**
     * Mirrors loadConfigJson for extraMap. Stored entries are added without clearing the map, and
     * malformed JSON is logged.
     */
    public void loadExtraJson() {
        try {
            String dd = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 191), "");
            if (!TextUtils.isEmpty(dd)) {
                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 254) + dd);
                JSONObject obj = new JSONObject(dd);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = obj.get(key);
                    extraMap.put(key, value);

                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 43) + e);
        }
    }

    /**
     * Falls back to a value from DeviceUtils.encryptWithKey when no channel ID is stored. The
     * fallback is computed again on each call and is not saved.
     */
    public String getChannelId() {
        String r = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 180), "");
        if (TextUtils.isEmpty(r)) {
            r = DeviceUtils.encryptWithKey(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 82));

        }
        return r;

    }

    public String getCountryCode() {
        String r = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 208), "");
        if (TextUtils.isEmpty(r)) {
            // With no stored code, the static StringTable.text is used as the default.
            r = StringTable.text;
        }
        return r;
    }

    /**
     * Both eventName and params must be non-null, because equals and keySet are called on them
     * directly. The event name picks a suffix. An empty suffix sends the event unchanged, and a
     * non-empty one sends renamed events built from parameters.
     */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        HashMap<String, Object> resultMaps = new HashMap<String, Object>();
        String withOutSplit = "";
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 41))) {
            withOutSplit = StringDecoder2.decode(new byte[]{}, 159);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 76))) {
            withOutSplit = StringDecoder2.decode(new byte[]{}, 189);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 237))) {
            withOutSplit = StringDecoder.decode(new byte[]{}, 185);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 190))) {
            withOutSplit = StringDecoder2.decode(new byte[]{}, 201);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 223))) {
            withOutSplit = StringDecoder.decode(new byte[]{}, 152);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 143))) {
            withOutSplit = StringDecoder2.decode(new byte[]{}, 213);
        }


        // Copies every parameter except one excluded key. Values for keys containing a marker
        // substring become Integers when they parse, so "12" becomes 12 while "abc" stays a
        // String.
        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (StringDecoder2.decode(new byte[]{}, 100).equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (key.contains(StringDecoder2.decode(new byte[]{}, 214)) && !TextUtils.isEmpty(value)) {
                try {
                    resultMaps.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    resultMaps.put(key, value);
                }
            } else {
                resultMaps.put(key, value);
            }
        }

        // A non-empty suffix means the original event name is never reported. Only the composed
        // names are sent, all with the same resultMaps.
        if (withOutSplit.length() > 0) {
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 208))

                    || eventName.equals(StringDecoder2.decode(new byte[]{}, 19))

                    || eventName.equals(StringDecoder.decode(new byte[]{}, 2))) {
                // A parameter missing from params is concatenated as the text "null" in the
                // composed name.
                String newEventName = StringDecoder2.decode(new byte[]{}, 115) + params.get(StringDecoder.decode(new byte[]{}, 59)) + StringDecoder.decode(new byte[]{}, 159) + withOutSplit;
                ReportManager.getInstance().reportEvent(newEventName, resultMaps);
            }
            String posId = params.get(StringDecoder.decode(new byte[]{}, 13));
            // Suffixes containing a marker substring replace the position id taken from params
            // with a fixed value.
            if (withOutSplit.contains(StringDecoder2.decode(new byte[]{}, 164))) {
                posId = StringDecoder2.decode(new byte[]{}, 47);
            }

            String newEventName = StringDecoder2.decode(new byte[]{}, 195) + params.get(StringDecoder.decode(new byte[]{}, 216)) + StringDecoder2.decode(new byte[]{}, 39) + posId + StringDecoder2.decode(new byte[]{}, 211) + withOutSplit;
            ReportManager.getInstance().reportEvent(newEventName, resultMaps);

        } else {
            ReportManager.getInstance().reportEvent(eventName, resultMaps);

        }

    }


}
