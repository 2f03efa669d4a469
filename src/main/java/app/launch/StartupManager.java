/*
 * Chooses where startup configuration comes from and passes it to ConfigStore.applyConfig. start
 * checks a stored setup flag first, then a stored string. Only when both are absent does it run
 * fetchWithRetry, which submits to TaskExecutor a loop of up to three HTTP GETs built from the
 * device ID, app version and channel. A 200 response is parsed, saved through PrefsStore2 and
 * applied; after three non-200 responses the loop falls back to fetchConfig, which reads a string
 * through DeviceUtils instead. ConfigStore's initialized flag is the shared state, set by
 * markInitialized on several of these exits.
 */
package app.launch;

import android.text.TextUtils;

import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.bootstrap.task.TaskExecutor;
import app.cache.util.AppLog;
import app.cache.util.PrefsStore2;
import app.cache.util.StringCodec;
import app.frequency.ConfigStore;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.TextDecoder;

import com.device.info.DeviceUtils;
import com.reporting.EventReporter;

import org.json.JSONObject;

public class StartupManager {

    /**
     * Lazily created singleton in a public static field; getInstance creates it on the first call
     * and returns the same object afterwards.
     */
    public static StartupManager instance;

    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    /**
     * Three exclusive branches: with the setup flag set, only a log and markInitialized run;
     * otherwise a non-empty stored string selects loadCachedConfig, and an empty or missing one
     * selects the network path.
     */
    public void start() {
        if (!isSetupDone()) {
            if (hasCachedConfig()) {
                loadCachedConfig();
            } else {
                fetchWithRetry();
            }
        } else {
            AppLog.logInfo(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 224));
            markInitialized();
        }
    }

    public void fetchWithRetry() {
        // The attempts run inside the submitted Runnable, so start can return before any of them
        // finishes.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Up to three attempts; once they are used up the fallback request runs
                for (int i = 3; i > 0; i--) {
                    try {
                        EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 224));
                        // An empty string here means building the JSON failed; it is still passed
                        // to get.
                        String payload = buildPayload();

                        HttpClientManager http = HttpClientManager.getInstance();
                        HttpResponse response = http.get(payload);
                        int code = response.getCode();
                        String returnHttp = response.getContentType();
                        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 238),
                                StringDecoder.decode(new byte[]{}, 250) + payload + StringDecoder.decode(new byte[]{}, 7) + code + StringDecoder.decode(new byte[]{}, 128) + returnHttp);

                        // Only exactly 200 counts as success. Any other code sleeps 2000 ms and
                        // retries, so three failures cost about 6000 ms of sleeping before
                        // fetchConfig runs.
                        if (code == 200) {
                            EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 114));
                            applyResponse(response);
                            return;
                        } else {
                            EventReporter.reportEvent(TextDecoder.decode(new byte[]{}, 144));
                            Thread.sleep(2000);
                        }
                    } catch (Throwable e) {
                        AppLog.logException(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 168) + e, e);

                        markInitialized();
                        e.printStackTrace();
                        return;
                    }
                }
                fetchConfig();
            }
        });
    }

    /**
     * Builds the request string as a resolved prefix followed by the StringCodec encoding of a
     * three-field JSON object. Each put has its own catch, so failing to get any one device value
     * makes the whole result "" rather than a partial object.
     */
    public final String buildPayload() {
        try {
            JSONObject json = new JSONObject();
            try {
                json.put(TextDecoder.decode(new byte[]{}, 104), DeviceUtils.getDeviceId());
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
            try {
                json.put(TextDecoder.decode(new byte[]{}, 63), DeviceUtils.getAppVersion());
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
            try {
                json.put(StringDecoder.decode(new byte[]{}, 182), DeviceUtils.getChannel());
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
            return DeviceUtils.resolveString(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 207)) + StringCodec.encode(json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only reports whether a non-empty value exists; the value it logs is not returned.
     */
    public final boolean hasCachedConfig() {
        String stored = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 84), "");
        if (!TextUtils.isEmpty(stored)) {
            AppLog.logInfo(TextDecoder.decode(new byte[]{}, 221), TextDecoder.decode(new byte[]{}, 145) + stored);
            return true;
        }
        return false;
    }

    public final boolean isSetupDone() {
        return PrefsStore2.getBoolean(TextDecoder.decode(new byte[]{}, 49), false);
    }

    /**
     * Parses the stored string as JSON and applies its array only when the checked key is present.
     * A missing value parses as "", which throws; the catch swallows this and leaves the config
     * unapplied.
     */
    public final void loadCachedConfig() {
        try {
            String stored = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 55), "");
            AppLog.logInfo(TextDecoder.decode(new byte[]{}, 199), TextDecoder.decode(new byte[]{}, 233) + stored);

            JSONObject json = new JSONObject(stored);
            if (json.has(TextDecoder.decode(new byte[]{}, 110))) {
                ConfigStore.getInstance().applyConfig(json.optJSONArray(TextDecoder.decode(new byte[]{}, 66)), 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * This method, fetchConfigOf, markInitializedOf and applyResponseOf all forward to the
     * same-named instance method on the given manager.
     */
    public static String getPayload(StartupManager mgr) {
        return mgr.buildPayload();
    }

    public static void fetchConfigOf(StartupManager mgr) {
        mgr.fetchConfig();
    }

    /**
     * Fallback source used after the retry loop runs out of attempts. An empty result marks
     * initialization done without applying anything; a fetch or parse exception returns silently
     * without setting the flag.
     */
    public final void fetchConfig() {
        String suffix = StringDecoder.decode(new byte[]{}, 214);
        try {
            String payload = DeviceUtils.fetchString(StringDecoder.decode(new byte[]{}, 90) + suffix, TextDecoder.decode(new byte[]{}, 222));
            AppLog.logInfo(TextDecoder.decode(new byte[]{}, 167), TextDecoder.decode(new byte[]{}, 166) + payload);
            if (TextUtils.isEmpty(payload)) {
                AppLog.logInfo(StringDecoder.decode(new byte[]{}, 199), TextDecoder.decode(new byte[]{}, 6));
                markInitialized();
                return;
            }
            JSONObject json = new JSONObject(payload);
            if (json.has(StringDecoder.decode(new byte[]{}, 190))) {
                ConfigStore.getInstance().applyConfig(json.optJSONArray(TextDecoder.decode(new byte[]{}, 14)), 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    public final void markInitialized() {
        ConfigStore.getInstance().setInitialized(true);
    }

    public static void markInitializedOf(StartupManager mgr) {
        mgr.markInitialized();
    }

    /**
     * The log runs right after start returns, which on the network path can be before any attempt
     * has finished.
     */
    public void launch() {
        start();
        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 97));
    }

    /**
     * The text returned by getContentType is treated as the JSON body. It is persisted and applied
     * only when the checked key exists; otherwise nothing is stored, and parse errors are printed
     * and ignored.
     */
    public final void applyResponse(HttpResponse response) {
        try {
            String returnHttp = response.getContentType();
            JSONObject json = new JSONObject(returnHttp);
            if (json.has(TextDecoder.decode(new byte[]{}, 27))) {
                EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 144));
                PrefsStore2.putString(StringDecoder.decode(new byte[]{}, 196), returnHttp);
                ConfigStore.getInstance().applyConfig(json.optJSONArray(TextDecoder.decode(new byte[]{}, 199)), 1);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void applyResponseOf(StartupManager mgr, HttpResponse response) {
        mgr.applyResponse(response);
    }
}
