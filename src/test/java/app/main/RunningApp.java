package app.main;

import android.app.Application;

import com.pririrex.sdk.PlatformManager;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.event3.ReceiverRegistrar;
import com.xiaomi.onetrack.storage.EventStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ad.net.AppGlobals;
import app.ads.sdk.base.module.ModuleSupport;
import app.ads.sdk.core.runtime.AdController;
import app.ads.sdk.runtime.SdkManager;
import app.ads.sdk.runtime.StatsReporter;
import app.cache.util.PrefsStore;
import app.cache.util.PrefsStore2;
import app.db.EventReporter;
import app.download2.DownloadManager2;
import app.launch3.AppContextHolder;
import app.lifecycle.AppLifecycle;
import app.log.base.Singleton;
import app.startup.StartupTasks;

/**
 * The app started afresh as its host starts it (ReportClient's own attach stops at a hidden service name, so
 * the application is handed on here as it would be), with MainActivity launched on top.
 */
public final class RunningApp {
    /** A start has run in this JVM: from then on each test's setup clears what it left (FreshProcess). */
    public static boolean started;

    public static MainActivity start() {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getSharedInstance().applicationAttachBaseContext(app, app);
        ModuleSupport.instance.init(app);
        AdController.notifyModules();
        SdkManager.getSharedInstance().applicationOnCreate(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SyncWork.init(app);
        return activity;
    }

    /** Clears what an earlier start left in static state (once-only flags, singletons that keep its Application), as a new process has it. */
    public static void reset() {
        Singleton.InstanceHolder.instances.clear();
        AdController.enabled = false;
        AdController.attached = false;
        AdController.created = false;
        AdController.keywords = null;
        AdController.config = null;
        AdController.pendingActivity = null;
        StatsReporter.lastLevel = -1;
        StatsReporter.startTime = 0;
        StartupTasks.done = false;
        PrefsStore.prefs = null;
        PrefsStore2.prefs = null;
        PrefsStore2.store = null;
        AppGlobals.appContext = null;
        AppGlobals.instanceId = null;
        AppContextHolder.appContext = null;
        AppLifecycle.instance = null;
        EventReporter.instance = null;
        DownloadManager2.instance = null;
        ReflectionHelpers.setStaticField(PlatformManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventCache.class, "instance", null);
        ReflectionHelpers.setStaticField(EventStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ReceiverRegistrar.class, "instance", null);
        started = true;
    }
}
