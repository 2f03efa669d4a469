/*
 * Collects analytics events and sends them either straight to a reporter or into a local cache
 * that is uploaded in batches. reportEvent first asks shouldDrop whether the event may pass, then
 * stamps common fields and extra parameters onto it before routing it. The activity callbacks time
 * foreground sessions for activities implementing IBase through the shared foregroundStartTime
 * field. init must run first so that the config, time sync and database it loads are ready before
 * events arrive.
 */
package app.config.remote;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.cache.util.AppLog;
import app.cache.util.PrefsStore2;
import app.cache.util.TimeSync;
import app.core.sdk.report.callback.ReportCallback;
import app.db.EventReporter;
import app.device2.DeviceInfo;
import app.network.SettingsStore;
import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ReportManager{

    /**
     * Created lazily by getInstance on first use; every caller then shares this one object and its
     * timing fields.
     */
    public static ReportManager instance;

    public Context context;
    /**
     * Zero means no foreground session is being timed. Resume and markActive set it only while it
     * is zero, so the earliest start is kept.
     */
    public long foregroundStartTime = 0 ;
    public long lastActiveTime = 0;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }



    /**
     * The map stored here becomes the extras that fillCommonFields merges into every later event.
     */
    public void reportMap(Map<String, Object> params){
        SettingsStore.getInstance().replaceExtras(params);
    }

    public void reportWithExtras(String eventName, HashMap<String,String> params){
        SettingsStore.getInstance().reportEvent(eventName,params);
    }

    public void flushReports(){
        SettingsStore.getInstance().recordStartTime();
    }

    /**
     * The caller's map is filled in place when it is not null. Any exception is caught here, so a
     * failed report never reaches the caller.
     */
    public synchronized void reportEvent(String eventName, Map<String, Object> params) {
        try {
            // The drop check runs before the null check, so shouldDrop can receive a null map.
            if(shouldDrop(eventName, params))return;
            if (params==null){
                params = new HashMap<>();
            }
            // Only these two event names get the extra parameters built by SettingsStore.
            if (StringDecoder.decode(new byte[]{}, 212).equals(eventName)||
                    StringDecoder2.decode(new byte[]{}, 82).equals(eventName)) {
                HashMap<String, Object> reportParams = SettingsStore.getInstance().buildReportParams(eventName, 0);
                params.putAll(reportParams);
            }
            fillCommonFields(eventName, params);

            ReportCallback.getInstance().onEvent(eventName, params);
            // Gray-listed events go straight to the reporter. All other events are written to the
            // local cache as JSON.
            boolean tcp = tryCachedReport(eventName, params);
            if (!tcp){
                EventReporter.getInstance().insertRecord(eventName, new JSONObject(params).toString());
            }
            // upload once enough events are cached
            if (EventReporter.getInstance().getCachedCount() >= 30) {
                EventReporter.getInstance().uploadCachedEvents();
            }
        } catch (Throwable e) {
           e.printStackTrace();
        }
    }


    /**
     * Checks run in a fixed order: reporting switched off, then a stored id matching a set value
     * for events outside the priority list, then RemoteConfig classification. An event that is
     * classified is handed to RemoteConfig.recordEvent and still counts as dropped.
     */
    public boolean shouldDrop(String eventName, Map<String, Object> params) {

        if (SettingsStore.getInstance().getSwitchState() == 0) {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 68),
                    StringDecoder.decode(new byte[]{}, 43));
            return true;
        }

        String aaid = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 245), "");
        if (StringDecoder2.decode(new byte[]{}, 166).equals(aaid)
                && !RemoteConfig.getInstance().isInPriorityList(eventName)) {
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 167),
                    eventName + StringDecoder2.decode(new byte[]{}, 45) + aaid + StringDecoder.decode(new byte[]{}, 15));
            return true;
        }

        int level = RemoteConfig.getInstance().classify(eventName);
        // A classify result of -1 means the event falls in no class and keeps going through the
        // normal path.
        if (level != -1) {
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 59),
                    StringDecoder.decode(new byte[]{}, 212) + eventName + StringDecoder.decode(new byte[]{}, 183) + params);
            RemoteConfig.getInstance().recordEvent(level, eventName, params);
            return true;
        }

        return false;
    }

    /**
     * Adds the event name, the synced time, a fresh UUID, two counters that addIntSetting raises
     * by 1 on each event, the sync flag and the elapsed time.
     */
    public void fillCommonFields(String eventName, Map<String,Object> params){
        params.put(StringDecoder.decode(new byte[]{}, 175), eventName);
        params.put(StringDecoder2.decode(new byte[]{}, 249), TimeSync.getInstance().getCurrentDate().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 209),UUID.randomUUID().toString());

        params.put(StringDecoder2.decode(new byte[]{}, 239), SettingsStore.getInstance().addIntSetting(StringDecoder2.decode(new byte[]{}, 11), 1));

        params.put(StringDecoder.decode(new byte[]{}, 168), SettingsStore.getInstance().addIntSetting(StringDecoder.decode(new byte[]{}, 137), 1));

        params.put(StringDecoder2.decode(new byte[]{}, 92), TimeSync.getInstance().synced?1:0);

        params.put(StringDecoder2.decode(new byte[]{}, 44), TimeSync.getInstance().elapsedRealtime());

        // 合并额外参数
        HashMap<String, Object> extras = SettingsStore.getInstance().extraMap;
        // Extras go in last, so putAll replaces any common field that has the same key.
        if (extras!=null&&extras.size()>0){
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 196)
                    +extras);
            params.putAll(extras);
        }
    }

    public void flushPending() {
        ReportScheduler.getInstance().stop();
    }


    /**
     * Returns true only when the event was sent directly, which tells reportEvent to skip caching
     * it.
     */
    public final boolean tryCachedReport(String event,Map<String,Object> params){
        if (RemoteConfig.getInstance().isInGrayList(event)){
            EventReporter.getInstance().reportEvent(event,params);
            return true;
        }
        return false;
    }


    /**
     * Works only on IBase activities. For example, with a start of 1000 and a current time of
     * 6000, a duration of 5000 ms is reported and the start is reset to 0.
     */
    public void onActivityPause(Activity activity) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 110) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 240) + foregroundStartTime);
            synchronized (this) {
                if (foregroundStartTime > 0) {
                    int duration = (int) (TimeSync.getInstance().getCurrentDate().getTime() - foregroundStartTime);
                    foregroundStartTime = 0;
                    // A zero or negative gap, such as one caused by the clock moving back, is not
                    // reported.
                    if (duration > 0) {
                       ReportCallback.getInstance().report(duration);
                    }
                }
            }
            // Cached events are uploaded on every pause, whether or not a duration was reported.
            EventReporter.getInstance().uploadCachedEvents();
        }
    }

    public void onActivityResume(Activity activity) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 18) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            if (foregroundStartTime==0) {foregroundStartTime = TimeSync.getInstance().getCurrentDate().getTime();}
        }
    }


    /**
     * Takes the normal reportEvent path, so the same drop rules and caching apply.
     */
    public void reportCodeEvent(int level, String message, String causeStack) {
        HashMap<String, Object> params = ReportCallback.getInstance().buildRecord(level, message, causeStack);
        reportEvent(StringDecoder.decode(new byte[]{}, 169), params);
    }

    /**
     * Writes the current time only while the stored value is still 0, so later launches keep the
     * first value.
     */
    public void recordFirstLaunch() {
        long launchTime = PrefsStore2.getLong(StringDecoder2.decode(new byte[]{}, 113), 0L);
        if (launchTime == 0L) {
            PrefsStore2.putLong(StringDecoder2.decode(new byte[]{}, 143), TimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void setUserId(String userId) {
        SettingsStore.getInstance().mergeConfigJson(userId);
    }

    /**
     * Besides recording activity, this also starts foreground timing if no session is running.
     */
    public void markActive() {
        lastActiveTime = TimeSync.getInstance().getCurrentDate().getTime();
        if (foregroundStartTime==0) {foregroundStartTime = TimeSync.getInstance().getCurrentDate().getTime();}
    }

    public void saveToken(String token) {
        PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 250), token);
    }

    /**
     * The steps run in order. If one throws, all later steps are skipped and only a log entry is
     * left.
     */
    public void init(Context context) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 132));
        try {
            this.context = context;
            SettingsStore.getInstance().putIntSetting(StringDecoder.decode(new byte[]{}, 70), 0);
            RemoteConfig.getInstance().loadConfig();
            TimeSync.getInstance().sync();
            EventReporter.getInstance().initDatabase(context);
            SettingsStore.getInstance().requestConfig();
            DeviceInfo.getInstance().refresh();
            ReportCallback.getInstance().loadFromPrefs();
            ReportScheduler.getInstance().start();
            SettingsStore.getInstance().loadConfigJson();
            SettingsStore.getInstance().loadExtraJson();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 77) + e);
        }
    }

    /**
     * Returns one of two fixed strings depending on whether at least 86,400,000 ms (24 hours) have
     * passed since the saved time. With the default of 0 the first string is returned, because any
     * real clock value is larger than one day.
     */
    public String getDailyLimitState() {
        long lastTime = TimeSync.getInstance().getCurrentDate().getTime();
        long savedTime = PrefsStore2.getLong(StringDecoder.decode(new byte[]{}, 38), 0L);
        if (lastTime - savedTime >= 24 * 3600 * 1000) {
            return StringDecoder.decode(new byte[]{}, 7);
        }
        return StringDecoder.decode(new byte[]{}, 30);
    }


}
