/*
 * Collects analytics events into JSON reports, gzips them and posts them from a shared thread
 * pool, and keeps any event that could not be sent in a local SQLite table through a
 * DatabaseHelper. reportEvent sends one event at once and stores it only when the post or the
 * server's reply fails. uploadCachedEvents reads the stored rows as a batch, deletes them once the
 * post returns, and puts them back through requeueRecords if neither the first URL nor the
 * fallback in sendBatch accepts them. The uploading field is shared by these paths as a busy flag.
 * initDatabase must run before rows can be stored, deleted or uploaded.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import app.network.ThreadPool;
import app.network.SettingsStore;
import app.cache.util.StringConstants;
import app.cache.util.AdLogger;
import app.cache.util.TimeSync;
import app.cache.util.PrefsStore2;
import app.config.remote.ReportBuilder;
import app.config.remote.ReportManager;
import app.database.DatabaseHelper;
import app.device2.DeviceInfo;
import app.ads.sdk.runtime.SdkManager;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Created lazily by getInstance; every method that reaches it through getInstance works on
     * this one object and its database helper.
     */
    public static EventReporter instance;
    public DatabaseHelper dbHelper;
    /**
     * Busy flag for batch uploads: 1 while a batch is in flight, 0 otherwise; isUploadBlocked
     * refuses a new batch while it is 1.
     */
    public int uploading = 0;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void initDatabase(Context context) {
        // Only the first call creates the helper, so later calls with another Context keep the
        // existing one; until then, insertRecord and deleteRecords return early and
        // isUploadBlocked blocks batches.
        if (this.dbHelper == null) {
            this.dbHelper = new DatabaseHelper(context, StringDecoder2.decode(new byte[0], 177), (SQLiteDatabase.CursorFactory) null, 1);
        }
    }

    /**
     * Runs on the thread pool, so the caller returns before the post is made; paramsMap is read on
     * that worker thread, not at call time.
     */
    public void reportEvent(final String reportName, final Map<String, Object> paramsMap) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reportData = ReportBuilder.getInstance().buildReport();
                    reportData.put(StringDecoder2.decode(new byte[0], 152), DeviceInfo.getInstance().getPreference());
                    reportData.put(StringDecoder.decode(new byte[0], 153), DeviceInfo.getInstance().getOsName());
                    reportData.put(StringDecoder.decode(new byte[0], 48), TimeSync.getInstance().getCurrentDate().getTime());
                    reportData.put(StringDecoder.decode(new byte[0], 199), StringDecoder2.decode(new byte[0], 140));
                    // The report from buildReport must already hold this array; if it does not,
                    // getJSONArray throws, the catch below only logs, and the event is neither
                    // sent nor stored.
                    reportData.getJSONArray(StringDecoder.decode(new byte[0], 92)).put(new JSONObject(paramsMap));
                    String reportDataJsonStr = reportData.toString();
                    AdLogger.logInfo(StringDecoder2.decode(new byte[0], 51), StringDecoder2.decode(new byte[0], 132) + reportDataJsonStr);
                    byte[] gzipBytes = SettingsStore.getInstance().gzip(reportDataJsonStr);
                    String requestUrl = SettingsStore.getInstance().getChannelId();
                    HttpResponse httpResponse = HttpClientManager.getInstance().postBytes(requestUrl, gzipBytes);
                    // The value from getContentType is the text parsed as the server's JSON reply
                    // below.
                    String responseJson = httpResponse.getContentType();
                    AdLogger.logInfo(StringDecoder.decode(new byte[0], 79), StringDecoder.decode(new byte[0], 45) + requestUrl + StringDecoder.decode(new byte[0], 5) + responseJson);
                    // Two checks in turn: the HTTP status, compared as a string to a constant, and
                    // then the code field inside the JSON body, which must equal 200.
                    if (StringDecoder2.decode(new byte[0], 26).equals("" + httpResponse.getCode())) {
                        JSONObject responseJsonObj = new JSONObject(responseJson);
                        int code = responseJsonObj.optInt(StringDecoder.decode(new byte[0], 46));
                        String message = responseJsonObj.optString(StringDecoder2.decode(new byte[0], 25));
                        if (code == 200) {
                            AdLogger.logInfo(StringDecoder.decode(new byte[0], 79), StringDecoder2.decode(new byte[0], 182) + code + StringDecoder2.decode(new byte[0], 159) + message);
                        } else {
                            // A rejected event is stored under its report name with only paramsMap
                            // as content; the report envelope is rebuilt when the batch is
                            // uploaded.
                            EventReporter.getInstance().insertRecord(reportName, new JSONObject(paramsMap).toString());
                            AdLogger.logInfo(StringDecoder.decode(new byte[0], 103), StringDecoder2.decode(new byte[0], 29) + code + StringDecoder2.decode(new byte[0], 122) + message);
                        }
                    } else {
                        EventReporter.getInstance().insertRecord(reportName, new JSONObject(paramsMap).toString());
                        AdLogger.logInfo(StringDecoder2.decode(new byte[0], 242), StringDecoder2.decode(new byte[0], 41));
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    AdLogger.logInfo(StringDecoder.decode(new byte[0], 153), StringDecoder2.decode(new byte[0], 112) + th);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first one that applies returns true: upload in progress,
     * no network, time not synced, missing device fields near the last active time, and no
     * database helper.
     */
    public boolean isUploadBlocked() {
        if (this.uploading == 1) {
            AdLogger.logInfo(StringDecoder.decode(new byte[0], 215), StringDecoder.decode(new byte[0], 102));
            return true;
        } else if (!SettingsStore.getInstance().isNetworkAvailable(ReportManager.getInstance().context)) {
            AdLogger.logInfo(StringDecoder2.decode(new byte[0], 211), StringDecoder2.decode(new byte[0], 131));
            return true;
        } else if (!TimeSync.getInstance().synced) {
            // Starts a time sync but still blocks this attempt, so the batch can only go ahead on
            // a later call after the sync has finished.
            TimeSync.getInstance().sync();
            AdLogger.logInfo(StringDecoder2.decode(new byte[0], 52), StringDecoder.decode(new byte[0], 76));
            return true;
        } else {
            long now = System.currentTimeMillis();
            long lastRecordTime = ReportManager.getInstance().lastActiveTime;
            // A last active time of 0 means none was recorded; then any empty OS name or
            // preference blocks the upload no matter what the clock says.
            if (lastRecordTime == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getOsName()) || TextUtils.isEmpty(DeviceInfo.getInstance().getPreference()))) {
                AdLogger.logInfo(StringDecoder2.decode(new byte[0], 254), StringDecoder2.decode(new byte[0], 236) + lastRecordTime + StringDecoder2.decode(new byte[0], 197));
                return true;
            }
            // Within 60 000 ms of the last active time, missing device fields block the upload.
            // Example: now 1 000 000 and last 950 000 give 50 000, which blocks if a field is
            // empty; at 1 020 000 the gap is 70 000 and this check passes.
            if (now - lastRecordTime <= 60000 && (TextUtils.isEmpty(DeviceInfo.getInstance().getOsName()) || TextUtils.isEmpty(DeviceInfo.getInstance().getPreference()))) {
                AdLogger.logInfo(StringDecoder2.decode(new byte[0], 88), StringDecoder2.decode(new byte[0], 138));
                return true;
            }
            if (this.dbHelper == null) {
                AdLogger.logInfo(StringDecoder.decode(new byte[0], 62), StringDecoder.decode(new byte[0], 73));
                return true;
            }
            return false;
        }
    }

    /**
     * synchronized makes the check and the setting of the flag one step between callers; the flag
     * then keeps a second batch out while the worker thread runs.
     */
    public synchronized void uploadCachedEvents() {
        if (!isUploadBlocked()) {
            this.uploading = 1;
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    StringBuffer idBuffer = new StringBuffer();
                    // The query text is a decoded prefix followed by the timeout value from
                    // SettingsStore, so that number controls which rows this batch selects.
                    Cursor cursor = EventReporter.this.dbHelper.getWritableDatabase().rawQuery(StringDecoder2.decode(new byte[0], 126) + SettingsStore.getInstance().getTimeoutSeconds(), (String[]) null);
                    int count = cursor.getCount();
                    // With no stored rows the flag is cleared here, since nothing below will run
                    // to clear it.
                    if (count == 0) {
                        cursor.close();
                        EventReporter.this.uploading = 0;
                        AdLogger.logInfo(StringDecoder2.decode(new byte[0], 3), StringDecoder2.decode(new byte[0], 115));
                        return;
                    }
                    try {
                        JSONObject reportDataJsonObject = ReportBuilder.getInstance().buildReport();
                        reportDataJsonObject.put(StringDecoder.decode(new byte[0], 235), DeviceInfo.getInstance().getPreference());
                        reportDataJsonObject.put(StringDecoder.decode(new byte[0], 133), DeviceInfo.getInstance().getOsName());
                        reportDataJsonObject.put(StringDecoder2.decode(new byte[0], 69), TimeSync.getInstance().getCurrentDate().getTime());
                        // The row count goes into the report with the records.
                        reportDataJsonObject.put(StringDecoder2.decode(new byte[0], 58), count);
                        JSONArray array = reportDataJsonObject.getJSONArray(StringDecoder.decode(new byte[0], 62));
                        while (cursor.moveToNext()) {
                            int recordId = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[0],212)));
                            String content = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[0], 39)));
                            // Each stored row passes through parseRecord first, which can rewrite
                            // its time field and drops two keys before it is added to the array.
                            array.put(EventReporter.this.parseRecord(content));
                            idBuffer.append(recordId + StringDecoder2.decode(new byte[0], 141));
                        }
                        cursor.close();
                        if (idBuffer.length() > 0) {
                            // Each id was followed by a separator, so removing the final character
                            // drops the end of the one after the last id, which leaves the list in
                            // the form deleteRecords inserts into its statement.
                            idBuffer.deleteCharAt(idBuffer.length() - 1);
                        }
                        String requestDataJsonStr = reportDataJsonObject.toString();
                        AdLogger.logInfo(StringDecoder2.decode(new byte[0], 68), StringDecoder.decode(new byte[0], 51) + requestDataJsonStr);
                        byte[] gzipSend = SettingsStore.getInstance().gzip(requestDataJsonStr);
                        String url = SettingsStore.getInstance().getChannelId();
                        HttpResponse response = HttpClientManager.getInstance().postBytes(url, gzipSend);
                        // Rows are deleted as soon as the post returns, before its result is
                        // checked; the failure paths below rebuild them from the in-memory array
                        // through requeueRecords.
                        EventReporter.this.deleteRecords(idBuffer.toString());
                        String textResp = response.getContentType();
                        AdLogger.logInfo(StringDecoder2.decode(new byte[0], 228), StringDecoder2.decode(new byte[0], 185) + url + StringDecoder.decode(new byte[0], 111) + textResp);
                        if (StringDecoder.decode(new byte[0], 27).equals("" + response.getCode())) {
                            JSONObject respObj = new JSONObject(textResp);
                            int rawChannelCode = respObj.optInt(StringDecoder.decode(new byte[0], 11));
                            String msg = respObj.optString(StringDecoder.decode(new byte[0], 78));
                            // Only an HTTP success with an inner code of 200 counts as accepted;
                            // it applies the reply's settings and clears the flag itself.
                            if (rawChannelCode == 200) {
                                EventReporter.this.applyConfig(respObj);
                                EventReporter.this.uploading = 0;
                                AdLogger.logInfo(StringDecoder2.decode(new byte[0], 229), StringDecoder.decode(new byte[0], 16) + rawChannelCode + StringDecoder2.decode(new byte[0], 41) + msg);
                                return;
                            }
                            // An HTTP success with another inner code retries the same gzipped
                            // bytes through sendBatch, which clears the flag.
                            EventReporter.this.sendBatch(gzipSend, array);
                            return;
                        }
                        // A non-success HTTP status takes the same fallback as a rejected inner
                        // code.
                        EventReporter.this.sendBatch(gzipSend, array);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // The flag is cleared here too so a later batch can start.
                        EventReporter.this.uploading = 0;
                        if (cursor != null) {
                            cursor.close();
                        }
                        AdLogger.logDebug(StringDecoder.decode(new byte[0], 17), StringDecoder2.decode(new byte[0], 22) + t);
                    }
                }
            });
        }
    }

    /**
     * Posts the already compressed batch to a second address taken from getCountryCode; the flag
     * is cleared on every path through this method, and the records go back into the table unless
     * the status is 200.
     */
    public void sendBatch(byte[] postData, JSONArray reportDataArray) {
        try {
            HttpResponse response = HttpClientManager.getInstance().postBytes(SettingsStore.getInstance().getCountryCode(), postData);
            int code = response.getCode();
            // Only the HTTP status matters here; unlike the first post, the response body is not
            // parsed.
            if (200 == code) {
                this.uploading = 0;
                AdLogger.logInfo(StringDecoder.decode(new byte[0], 216), StringDecoder2.decode(new byte[0], 251));
                return;
            }
            AdLogger.logInfo(StringDecoder2.decode(new byte[0], 70), StringDecoder2.decode(new byte[0], 49) + code + StringDecoder2.decode(new byte[0], 154) + response.getMessage());
            this.uploading = 0;
            requeueRecords(reportDataArray);
        } catch (Throwable th) {
            this.uploading = 0;
            th.printStackTrace();
            AdLogger.logInfo(StringDecoder.decode(new byte[0], 221), StringDecoder2.decode(new byte[0], 252) + th);
            requeueRecords(reportDataArray);
        }
    }

    /**
     * Every record goes back under one fixed report type, so the original report name is not kept
     * on requeue; a failure partway stops the loop and logs, leaving the remaining records
     * unsaved.
     */
    public void requeueRecords(JSONArray array) {
        AdLogger.logInfo(StringDecoder2.decode(new byte[0], 146), StringDecoder.decode(new byte[0], 100));
        try {
            for (int i = 0; i < array.length(); i++) {
                // Each stored object is the output of parseRecord, so the keys it removed are gone
                // and a converted time field keeps its new value.
                insertRecord(StringDecoder.decode(new byte[0], 22), array.getJSONObject(i).toString());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AdLogger.logInfo(StringDecoder2.decode(new byte[0], 217), StringDecoder.decode(new byte[0], 145) + th);
        }
    }

    /**
     * Both values are bound as arguments to a fixed statement rather than joined into the SQL
     * text; failures are logged and the row is dropped.
     */
    public void insertRecord(String reportType, String requestData) {
        AdLogger.logInfo(StringDecoder.decode(new byte[0], 166), StringDecoder2.decode(new byte[0], 230) + reportType);
        if (this.dbHelper == null) {
            AdLogger.logInfo(StringDecoder.decode(new byte[0], 142), StringDecoder2.decode(new byte[0], 165));
            return;
        }
        try {
            this.dbHelper.getWritableDatabase().execSQL(StringDecoder.decode(new byte[0], 74), new String[]{reportType, requestData});
        } catch (Throwable th) {
            th.printStackTrace();
            AdLogger.logDebug(StringDecoder2.decode(new byte[0], 108), th.getMessage());
        }
    }

    /**
     * Returns the first column of the query's first row; any failure, including a helper that was
     * never created, gives -1 instead.
     */
    public synchronized int getCachedCount() {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getWritableDatabase().rawQuery(StringDecoder2.decode(new byte[0], 26), (String[]) null);
            cursor.moveToFirst();
            int i = cursor.getInt(0);
            if (cursor != null) {
                cursor.close();
            }
            return i;
        } catch (Throwable th) {
            AdLogger.logDebug(StringDecoder2.decode(new byte[0], 59), StringDecoder2.decode(new byte[0], 73) + th.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
    }

    /**
     * The given text is placed between a fixed prefix and suffix to form the delete statement, so
     * callers pass the id list built in uploadCachedEvents.
     */
    public void deleteRecords(String whereClause) {
        if (this.dbHelper == null) {
            AdLogger.logInfo(StringDecoder2.decode(new byte[0], 142), StringDecoder.decode(new byte[0], 81));
            return;
        }
        try {
            this.dbHelper.getWritableDatabase().execSQL(StringDecoder.decode(new byte[0], 110) + whereClause + StringDecoder2.decode(new byte[0], 37));
            AdLogger.logInfo(StringDecoder2.decode(new byte[0], 198), StringDecoder2.decode(new byte[0], 120) + whereClause + StringDecoder2.decode(new byte[0], 200));
        } catch (Throwable th) {
            th.printStackTrace();
            AdLogger.logDebug(StringDecoder2.decode(new byte[0],64), th.getMessage());
        }
    }

    /**
     * Returns null if jsonStr is not valid JSON; callers put that result into the batch array as
     * is.
     */
    public JSONObject parseRecord(String jsonStr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            // Only records whose flag field is 0 or absent have their time converted; others keep
            // their stored value.
            if (json.optInt(StringDecoder.decode(new byte[0], 25)) == 0) {
                long eventTime = json.optLong(StringDecoder2.decode(new byte[0], 32));
                long bootTime = SystemClock.elapsedRealtime();
                // A time greater than zero and less than the current elapsed time is taken as a
                // time since boot and moved onto the synced clock. Example: event 10 000, elapsed
                // 70 000 and synced time 1 700 000 000 000 give 1 700 000 000 000 − 60 000 = 1 699
                // 999 940 000.
                if (eventTime > 0 && eventTime < bootTime) {
                    json.put(StringDecoder2.decode(new byte[0], 148), TimeSync.getInstance().getCurrentDate().getTime() - (bootTime - eventTime));
                }
            }
            // Both removals run for every record that parsed, whether or not its time was
            // converted.
            json.remove(StringDecoder2.decode(new byte[0], 112));
            json.remove(StringDecoder2.decode(new byte[0], 24));
        } catch (Throwable th) {
            th.printStackTrace();
            AdLogger.logDebug(StringDecoder2.decode(new byte[0], 254), StringDecoder2.decode(new byte[0], 38) + th);
        }
        return json;
    }

    /**
     * Applies settings from an accepted batch reply; each of the three text values is stored only
     * while the local value is empty, so the first non-empty value received is kept.
     */
    public void applyConfig(JSONObject configResponse) {
        AdLogger.logInfo(StringDecoder.decode(new byte[0], 79), StringDecoder.decode(new byte[0], 124));
        String introOfCompany = StringConstants.DECODED_143;
        if (TextUtils.isEmpty(PrefsStore2.getString(introOfCompany, ""))) {
            String introOfCompanyResponse = configResponse.optString(StringDecoder2.decode(new byte[0], 157));
            if (!TextUtils.isEmpty(introOfCompanyResponse)) {
                PrefsStore2.putString(introOfCompany, introOfCompanyResponse);
                AdLogger.logInfo(StringDecoder2.decode(new byte[0], 232), StringDecoder2.decode(new byte[0], 114) + introOfCompanyResponse);
            }
        }
        String termsOfUse = StringConstants.DECODED_46;
        if (TextUtils.isEmpty(PrefsStore2.getString(termsOfUse, ""))) {
            String termsOfUseResponse = configResponse.optString(StringDecoder2.decode(new byte[0], 45));
            if (!TextUtils.isEmpty(termsOfUseResponse)) {
                PrefsStore2.putString(termsOfUse, termsOfUseResponse);
                AdLogger.logInfo(StringDecoder.decode(new byte[0], 90), StringDecoder2.decode(new byte[0], 65) + termsOfUseResponse);
            }
        }
        String privacyPolicy = StringConstants.DECODED_84;
        if (TextUtils.isEmpty(PrefsStore2.getString(privacyPolicy, ""))) {
            String privacyPolicyResponse = configResponse.optString(StringDecoder2.decode(new byte[0], 174));
            if (!TextUtils.isEmpty(privacyPolicyResponse)) {
                PrefsStore2.putString(privacyPolicy, privacyPolicyResponse);
                AdLogger.logInfo(StringDecoder2.decode(new byte[0], 76), StringDecoder2.decode(new byte[0], 208) + privacyPolicyResponse);
            }
        }
        // This step runs only while the flag from SettingsStore is false, and only when the reply
        // has both values.
        if (!SettingsStore.getInstance().getBooleanFlag()) {
            String appId = configResponse.optString(StringDecoder.decode(new byte[0], 0));
            String channel = configResponse.optString(StringDecoder2.decode(new byte[0], 96));
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                // The int is stored before recordLaunch and the boolean after it, so if
                // recordLaunch throws, only the int has been written and the exception goes up to
                // the caller's catch.
                PrefsStore2.putInt(StringDecoder2.decode(new byte[0], 16), 1);
                SdkManager.getSharedInstance().recordLaunch(appId, channel,0);
                PrefsStore2.putBoolean(StringDecoder.decode(new byte[0], 83), true);
                AdLogger.logInfo(StringDecoder.decode(new byte[0], 5), StringDecoder.decode(new byte[0], 159) + channel + StringDecoder2.decode(new byte[0], 189) + appId);
            }
        }
    }
}
