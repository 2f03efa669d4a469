/*
 * Records the app id and sets initialized on the first init only, so later calls keep the first
 * app id. Every call with a callback posts onSuccess to the main thread, so the caller hears back
 * asynchronously even when initialization already happened.
 */
package ad.banner.manager;

import app.cache.util.AppLog;
import app.cache.util.MainThread;

/** Starts the mediation SDK once, with the app id, and tells the caller when it is ready. */
public class ReportCallback {
    public interface SuccessCallback {
        void onSuccess();
    }

    public static ReportCallback instance;
    public boolean initialized;
    public String appId;

    /**
     * Creates the shared instance on first use; synchronized, so concurrent first calls do not
     * build two.
     */
    public static synchronized ReportCallback getInstance() {
        if (instance == null) {
            instance = new ReportCallback();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(String appId, final SuccessCallback callback) {
        if (!initialized) {
            this.appId = appId;
            initialized = true;
            AppLog.logTrace("ReportCallback", "mediation started for " + appId);
        }
        // A null callback is allowed and is skipped.
        if (callback != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
