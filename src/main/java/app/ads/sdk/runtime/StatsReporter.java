/*
 * Sends analytics events through EventReporter and tracks a progress level across calls. The
 * static fields lastLevel and startTime are shared by every caller, so updateLevel reports only
 * when the level rises and measures time from the first accepted call. report, reportPair and
 * reportKeyOnly all pass through sendEvent, which copies the parameters before handing them on.
 * fetchAsync stands apart: it posts to a URL on a TaskExecutor task and returns the response text
 * through a callback.
 */
package app.ads.sdk.runtime;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.reporting.EventReporter;

import app.bootstrap.task.TaskExecutor;
import app.cache.util.AppLog;
import app.cache.util.ElapsedTimer;
import app.cache.util.PrefsStore2;

import net.jalvovia.client.HttpApi;
import net.jalvovia.client.HttpResponse;

import app.util.StringDecoder;
import app.util.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    /**
     * Starts at -1 so that a first call with level 0 or higher passes the guard in updateLevel.
     */
    public static int lastLevel = -1;

    /**
     * Zero means not yet started; the first accepted updateLevel call sets it.
     */
    public static long startTime = 0;

    public static void report(String eventName, Map<String, String> extraParams) {
        sendEvent(eventName, extraParams, false);
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Posts an empty body to url; a null callback is skipped, otherwise it gets the response
     * message on HTTP 200 and an empty string for any other code.
     */
    public static void fetchAsync(final String url, final ResultCallback callback) {
        String message = StringDecoder.decode(new byte[]{}, 7) + url;
        AppLog.logInfo(StringDecoder2.decode(new byte[]{}, 64), message);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpApi httpUtil = new HttpApi();

                HttpResponse response = httpUtil.post(url, "");

                if (response.getCode() == 200) {
                    String successMessage = StringDecoder.decode(new byte[]{}, 12) + response.getMessage();
                    AppLog.logInfo(StringDecoder.decode(new byte[]{}, 125), successMessage);
                    if (callback != null) {
                        callback.onResult(response.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    AppLog.logInfo(StringDecoder2.decode(new byte[]{}, 89),
                            StringDecoder.decode(new byte[]{}, 148));
                }
            }
        });
    }

    public static void sendEvent(String eventName, Map<String, String> extraParams, boolean alsoS2s) {
        // A fresh map is filled so EventReporter never receives the caller's map; a null
        // extraParams gives an empty map.
        HashMap params = new HashMap();
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }

        String message = StringDecoder.decode(new byte[]{}, 116) + eventName;
        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 47), message);

        EventReporter.reportEventWithParams(eventName, params);
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Only levels 1 to 3 map to an event name; any other higher level still updates lastLevel and
     * startTime but reports nothing.
     */
    public static void updateLevel(int level) {
        // Return directly when level is not increased
        if (level <= lastLevel) {
            return;
        }

        lastLevel = level;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String eventName = "";
        switch (lastLevel) {
            case 1:
                eventName = StringDecoder.decode(new byte[]{}, 177);
                break;
            case 2:
                eventName = StringDecoder2.decode(new byte[]{}, 133);
                break;
            case 3:
                eventName = StringDecoder.decode(new byte[]{}, 171);
                break;
            default:
                break;
        }

        if (eventName.length() > 0) {
            ArrayMap<String, String> map = new ArrayMap<>(1);

            String abi = Build.CPU_ABI;
            map.put(StringDecoder.decode(new byte[]{}, 171), abi);

            long timeSpent = System.currentTimeMillis() - startTime;
            // Reported time granularity is 100ms, maximum 10 minutes
            long useTimeMs = timeSpent > 600000 ? 600000 : (timeSpent < 0 ? -1 : (timeSpent / 100 * 100));

            String useTime = "" + useTimeMs;
            map.put(StringDecoder.decode(new byte[]{}, 22), useTime);

            // When the name matches this value, an extra event with the same map is sent before
            // the main one.
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 4))) {
                report(StringDecoder2.decode(new byte[]{}, 136), map);
            }

            report(eventName, map);

            // One-time report, guarded by a stored flag
            if (TextUtils.equals(eventName, StringDecoder2.decode(new byte[]{}, 91))) {
                int simulator = PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 103), 0);
                if (simulator == 0) {
                    Map<String, String> dp = new HashMap();

                    // Unlike the use time above, this elapsed value is sent without rounding or a
                    // cap.
                    long runtimeMs = ElapsedTimer.obtain().getElapsedMillis();
                    String openTime = "" + runtimeMs;
                    dp.put(StringDecoder2.decode(new byte[]{}, 113), openTime);

                    PrefsStore2.putInt(StringDecoder2.decode(new byte[]{}, 6), 1);

                    report(StringDecoder.decode(new byte[]{}, 13), dp);
                }
            }
        }
    }

    /**
     * The event is named after key1, and the map holds key1 mapped to eventName. For example,
     * reportPair("a", "b") sends event "a" with {a: b}.
     */
    public static void reportPair(String key1, String eventName) {
        ArrayMap<String, String> map = new ArrayMap(1);
        map.put(key1, eventName);

        report(key1, map);
    }

    /**
     * Uses the name as the event, the key and the value, so reportKeyOnly("x") sends event "x"
     * with {x: x}.
     */
    public static void reportKeyOnly(String eventName) {
        reportPair(eventName, eventName);
    }

}
