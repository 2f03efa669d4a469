/*
 * Runs the app's startup inits a single time. The Application comes from the shared SdkManager and
 * goes to the prefs store, the globals and the report manager, and then the startup and platform
 * managers start, in that order.
 */
package app.startup;

import android.app.Application;

import com.pririrex.sdk.PlatformManager;

import ad.net.AppGlobals;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.PrefsStore;
import app.config.remote.ReportManager;
import app.launch.StartupManager;

/** The inits the application runs once at its creation. */
public final class StartupTasks {

    public static boolean done;

    public static void onApplicationCreate() {
        if (done) {
            return;
        }
        // The flag is set before any init runs, so a later call returns at once even if an init
        // above threw partway through.
        done = true;
        Application application = SdkManager.getSharedInstance().getApplication();
        PrefsStore.init(application);
        AppGlobals.init(application);
        ReportManager.getInstance().init(application);
        StartupManager.getInstance().start();
        PlatformManager.getInstance().init();
    }
}
