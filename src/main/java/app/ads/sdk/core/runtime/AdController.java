/*
 * Forwards application and activity lifecycle events to SdkManager and to a fixed set of optional
 * modules read from static fields of ModuleHolder, null-checking each one before calling it. The
 * host is expected to call attachBaseContext, then onApplicationCreate, then initialize.
 * onApplicationCreate registers lifecycle callbacks that route activity events back through this
 * class. Activity events are ignored until initialize sets enabled, except that the latest resumed
 * activity is stored and replayed when initialization runs. Activities whose names match
 * configured keywords are filtered out of the create, resume, pause and destroy paths.
 */
package app.ads.sdk.core.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.reporting.EventReporter;

import app.log.logger.Logger2;
import app.ads.sdk.base.module.ModuleHolder;
import app.ads.sdk.base.module.ModuleSupport;
import app.ads.sdk.base.module.api.ActivityDelegate;
import app.ads.sdk.base.module.api.ModuleHost;
import app.ads.sdk.base.module.api.ResultHandler;
import app.ads.sdk.base.module.api.SdkModule;
import app.ads.sdk.runtime.SdkManager;
import app.ads.sdk.runtime.StatsReporter;
import app.callback.DoneCallback;
import app.cache.util.AppLog;
import app.cache.util.AssetReader;
import app.cache.util.ProcessUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdController {

    /**
     * Set only by initialize and never cleared. It gates the four forwarded activity events and
     * makes a second initialize call a no-op.
     */
    public static boolean enabled;
    /**
     * May be null. resumeSession starts the session module only when this is non-null and
     * shouldStart() returns true.
     */
    public static InitConfig config;
    /**
     * Guards onApplicationCreate so that modules are notified, keywords are read and lifecycle
     * callbacks are registered at most once per process.
     */
    public static boolean created;
    // Activity resumed before initialize(); replayed once the SDK is enabled.
    public static Activity pendingActivity;
    /**
     * Guards attachBaseContext so that MultiDex installation and module setup run only once.
     */
    public static boolean attached;
    /**
     * Stays null until readKeywords finds the array in the asset. While it is null,
     * isTrackedActivity returns true for every activity.
     */
    public static JSONArray keywords;

    /**
     * Loads the asset text, parses it as a JSON object, and copies an array field into keywords
     * only when the object has the checked field.
     */
    public static void readKeywords(Context context) {
        String strFromAssets = AssetReader.readAssetText(StringDecoder.decode(new byte[]{}, 243), context);

        try {
            JSONObject jSONObject = new JSONObject(strFromAssets);

            if (jSONObject.has(StringDecoder2.decode(new byte[]{}, 180))) {
                keywords = jSONObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 118));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once. Modules are notified in a fixed order. The session and event modules are only
     * called in the main process, while the result module, activity delegate, timer and module
     * host are called in every process.
     */
    public static void onApplicationCreate(Application application) {
        if (created) {
            return;
        }
        created = true;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 241) + application);
        SdkManager.getSharedInstance().applicationOnCreate(application);
        SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
        if (appStateMonitor != null) {
            appStateMonitor.onApplicationCreate(application);
        }
        if (ProcessUtils.isMainProcess(application)) {
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onApplicationCreate(application);
            }
            SdkModule eventModule = ModuleHolder.eventModule;
            if (eventModule != null) {
                eventModule.onApplicationCreate(application);
            }
            // Raises the reporter level from the 0 set in attachBaseContext to 1. This happens
            // only in the main process, as it does there.
            StatsReporter.updateLevel(1);
        }
        SdkModule resultModule = ModuleHolder.resultModule;
        if (resultModule != null) {
            resultModule.onApplicationCreate(application);
        }
        SdkModule activityDelegate = ModuleHolder.activityDelegate;
        if (activityDelegate != null) {
            activityDelegate.onApplicationCreate(application);
        }
        SdkModule timerModule = ModuleHolder.timerModule;
        if (timerModule != null) {
            timerModule.onApplicationCreate(application);
        }
        SdkModule moduleHost = ModuleHolder.moduleHost;
        if (moduleHost != null) {
            moduleHost.onApplicationCreate(application);
        }

        // Keywords are loaded before the callbacks are registered, so the filter in
        // isTrackedActivity is already populated for the first forwarded event.
        readKeywords(application);


        // Only created, resumed, paused and destroyed are forwarded. Started, stopped and
        // save-state do nothing here, just like the empty public methods below.
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        AdController.onActivityCreated(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        AdController.onActivityResumed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        AdController.onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        AdController.onActivityDestroyed(activity);
                    }
                }
        );
    }

    /**
     * Events that arrive before initialize are dropped, not queued. The only exception is a
     * resumed activity, which initialize replays through this method. SdkManager is told first,
     * then the modules in a fixed order. The module host does not receive this event.
     */
    public static void onActivityCreated(Activity activity) {
        if ((enabled) && (activity != null) && isTrackedActivity(activity.getLocalClassName())) {
            SdkManager.getSharedInstance().activityOnCreate(activity);
            SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
            if (appStateMonitor != null) {
                appStateMonitor.onActivityCreated(activity);
            }
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onActivityCreated(activity);
            }
            SdkModule eventModule = ModuleHolder.eventModule;
            if (eventModule != null) {
                eventModule.onActivityCreated(activity);
            }
            SdkModule resultModule = ModuleHolder.resultModule;
            if (resultModule != null) {
                resultModule.onActivityCreated(activity);
            }
            SdkModule activityDelegate = ModuleHolder.activityDelegate;
            if (activityDelegate != null) {
                activityDelegate.onActivityCreated(activity);
            }
            SdkModule crashModule = ModuleHolder.crashModule;
            if (crashModule != null) {
                crashModule.onActivityCreated(activity);
            }
            SdkModule timerModule = ModuleHolder.timerModule;
            if (timerModule != null) {
                timerModule.onActivityCreated(activity);
            }
        }
    }

    public static void onActivityStarted(Activity activity) {
    }

    /**
     * Before initialize, only the most recently resumed activity is kept. Each call overwrites the
     * stored value, including with null. Once the SDK is enabled, dispatch follows the same order
     * and keyword filter as onActivityCreated.
     */
    public static void onActivityResumed(Activity activity) {
        if (!enabled) {
            pendingActivity = activity;
            return;
        }
        if ((enabled) && (activity != null) && isTrackedActivity(activity.getLocalClassName())) {
            SdkManager.getSharedInstance().activityOnResume(activity);
            SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
            if (appStateMonitor != null) {
                appStateMonitor.onActivityResumed(activity);
            }
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onActivityResumed(activity);
            }
            SdkModule eventModule = ModuleHolder.eventModule;
            if (eventModule != null) {
                eventModule.onActivityResumed(activity);
            }
            SdkModule resultModule = ModuleHolder.resultModule;
            if (resultModule != null) {
                resultModule.onActivityResumed(activity);
            }
            SdkModule activityDelegate = ModuleHolder.activityDelegate;
            if (activityDelegate != null) {
                activityDelegate.onActivityResumed(activity);
            }
            SdkModule crashModule = ModuleHolder.crashModule;
            if (crashModule != null) {
                crashModule.onActivityResumed(activity);
            }
            SdkModule timerModule = ModuleHolder.timerModule;
            if (timerModule != null) {
                timerModule.onActivityResumed(activity);
            }
        }
    }

    /**
     * Pauses that happen before initialize are not stored. A replayed activity therefore gets a
     * create and a resume but no earlier pause.
     */
    public static void onActivityPaused(Activity activity) {
        if ((enabled) && (activity != null) && isTrackedActivity(activity.getLocalClassName())) {
            SdkManager.getSharedInstance().activityOnPause(activity);
            SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
            if (appStateMonitor != null) {
                appStateMonitor.onActivityPaused(activity);
            }
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onActivityPaused(activity);
            }
            SdkModule eventModule = ModuleHolder.eventModule;
            if (eventModule != null) {
                eventModule.onActivityPaused(activity);
            }
            SdkModule resultModule = ModuleHolder.resultModule;
            if (resultModule != null) {
                resultModule.onActivityPaused(activity);
            }
            SdkModule activityDelegate = ModuleHolder.activityDelegate;
            if (activityDelegate != null) {
                activityDelegate.onActivityPaused(activity);
            }
            SdkModule crashModule = ModuleHolder.crashModule;
            if (crashModule != null) {
                crashModule.onActivityPaused(activity);
            }
            SdkModule timerModule = ModuleHolder.timerModule;
            if (timerModule != null) {
                timerModule.onActivityPaused(activity);
            }
        }
    }


    public static void onActivityStopped(Activity activity) {
    }

    public static void onActivitySaveState(Activity activity) {
    }

    /**
     * Only the app-state monitor and the session module hear about destruction. SdkManager and the
     * other modules are not called.
     */
    public static void onActivityDestroyed(Activity activity) {
        if ((enabled) && (activity != null) && isTrackedActivity(activity.getLocalClassName())) {
            SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
            if (appStateMonitor != null) {
                appStateMonitor.onActivityDestroyed(activity);
            }
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onActivityDestroyed(activity);
            }
        }
    }


    /**
     * This method is not reached by the registered lifecycle callbacks, so the host activity must
     * call it itself. It ignores both the enabled flag and the keyword filter. The activity
     * delegate is called before the result module.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityDelegate activityDelegate = ModuleHolder.activityDelegate;
        if (activityDelegate != null) {
            activityDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }
        ResultHandler resultModule = ModuleHolder.resultModule;
        if (resultModule != null) {
            resultModule.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only the activity delegate receives the intent, and the activity argument is not passed on.
     * Like onActivityResult, this is not gated by enabled.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        ActivityDelegate activityDelegate = ModuleHolder.activityDelegate;
        if (activityDelegate != null) {
            activityDelegate.onNewIntent(intent);
        }
    }

    /**
     * Runs once. The config is stored even when it is null, in which case log settings are left
     * unchanged. enabled is set before any module starts, so activity events that arrive during
     * this method are forwarded instead of being stored.
     */
    public static void initialize(Context context, InitConfig initConfig) {
        if (enabled) {
            return;
        }
        config = initConfig;
        enabled = true;
        if (initConfig != null) {
            Logger2.getInstance().setEnabled(initConfig.isLogEnabled());
            SdkManager.getSharedInstance().setLogEnabled(initConfig.isLogEnabled());
        }
        // The stored activity becomes SdkManager's current activity before init(), so init sees
        // it. The module replay happens at the end of this method.
        if (pendingActivity != null) {
            SdkManager.getSharedInstance().setCurrentActivity(pendingActivity);
        }
        SdkManager.getSharedInstance().init();
        SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
        if (appStateMonitor != null) {
            appStateMonitor.onStart(context);
        }

        // When a module host exists, the session start is deferred until it signals completion
        // through the callback, which leads to startSession and then resumeSession. The callback
        // is added before onStart is called. Without a host, the session resumes immediately.
        ModuleHost moduleHost = ModuleHolder.moduleHost;
        if (moduleHost != null) {
            moduleHost.addDoneCallback(new DoneCallback() {
                @Override
                public void onDone() {
                    AdController.startSession(context);
                }
            });

            // Reads the field again instead of the local variable. The local variable was just
            // checked to be non-null.
            ModuleHolder.moduleHost.onStart(context);
        } else {
            resumeSession(context);
        }
        SdkModule resultModule = ModuleHolder.resultModule;
        if (resultModule != null) {
            resultModule.onStart(context);
        }
        SdkModule crashModule = ModuleHolder.crashModule;
        if (crashModule != null) {
            crashModule.onStart(context);
        }
        SdkModule timerModule = ModuleHolder.timerModule;
        if (timerModule != null) {
            timerModule.onStart(context);
        }
        SdkModule activityDelegate = ModuleHolder.activityDelegate;
        if (activityDelegate != null) {
            activityDelegate.onStart(context);
        }
        // Replays the stored activity as a create followed by a resume. With enabled now true,
        // both calls pass the enabled check and still go through the keyword filter. Clearing the
        // field afterwards stops a second replay.
        Activity activity = pendingActivity;
        if (activity != null) {
            onActivityCreated(activity);
            onActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * Target of the module host's completion callback. It only delegates to resumeSession.
     */
    public static void startSession(Context context) {
        resumeSession(context);
    }

    /**
     * Logs a trace entry, then asks EventReporter to read its pending flag. It does not use the
     * context.
     */
    public static void reportStart(Context context) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 1));
        EventReporter.readPendingFlag();
    }

    /**
     * Marks SdkManager as paused before reporting the start. The session module starts only when a
     * config is present and allows it. The event module starts unconditionally. For example, if
     * initialize received null, only the event module is started here.
     */
    public static void resumeSession(Context context) {
        SdkManager.getSharedInstance().setPaused(true);
        reportStart(context);
        if ((config != null) && (config.shouldStart())) {
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onStart(context);
            }
        }
        SdkModule eventModule = ModuleHolder.eventModule;
        if (eventModule != null) {
            eventModule.onStart(context);
        }
    }

    /**
     * Calls prepare on seven modules in a fixed order: app-state monitor, session, event, result,
     * activity delegate, crash, timer. The module host is not included. attachBaseContext calls
     * this right after ModuleSupport.instance.init and before any module receives
     * onAttachBaseContext.
     */
    public static void notifyModules() {
        SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
        if (appStateMonitor != null) {
            appStateMonitor.prepare();
        }
        SdkModule sessionModule = ModuleHolder.sessionModule;
        if (sessionModule != null) {
            sessionModule.prepare();
        }
        SdkModule eventModule = ModuleHolder.eventModule;
        if (eventModule != null) {
            eventModule.prepare();
        }
        SdkModule resultModule = ModuleHolder.resultModule;
        if (resultModule != null) {
            resultModule.prepare();
        }
        SdkModule activityDelegate = ModuleHolder.activityDelegate;
        if (activityDelegate != null) {
            activityDelegate.prepare();
        }
        SdkModule crashModule = ModuleHolder.crashModule;
        if (crashModule != null) {
            crashModule.prepare();
        }
        SdkModule timerModule = ModuleHolder.timerModule;
        if (timerModule != null) {
            timerModule.prepare();
        }
    }

    /**
     * Runs once. MultiDex.install comes first so that classes in secondary dex files can be loaded
     * before SdkManager or the modules are touched.
     */
    public static void attachBaseContext(Application application, Context context) {
        if (attached) {
            return;
        }
        attached = true;
        MultiDex.install(context);

        SdkManager.getSharedInstance().applicationAttachBaseContext(application, context);

        ModuleSupport.instance.init(application);
        notifyModules();

        SdkModule appStateMonitor = ModuleHolder.appStateMonitor;
        if (appStateMonitor != null) {
            appStateMonitor.onAttachBaseContext(application, context);
        }
        // The session, event and result modules are attached only in the main process. The result
        // module still receives onApplicationCreate in every process.
        if (ProcessUtils.isMainProcess(application)) {
            SdkModule sessionModule = ModuleHolder.sessionModule;
            if (sessionModule != null) {
                sessionModule.onAttachBaseContext(application, context);
            }
            SdkModule eventModule = ModuleHolder.eventModule;
            if (eventModule != null) {
                eventModule.onAttachBaseContext(application, context);
            }
            SdkModule resultModule = ModuleHolder.resultModule;
            if (resultModule != null) {
                resultModule.onAttachBaseContext(application, context);
            }
            // Sets the initial reporter level, which onApplicationCreate later raises to 1 in the
            // main process.
            StatsReporter.updateLevel(0);
        }
        SdkModule activityDelegate = ModuleHolder.activityDelegate;
        if (activityDelegate != null) {
            activityDelegate.onAttachBaseContext(application, context);
        }
        SdkModule timerModule = ModuleHolder.timerModule;
        if (timerModule != null) {
            timerModule.onAttachBaseContext(application, context);
        }
    }

    // False when the activity name contains, or is contained in, a configured keyword.
    public static boolean isTrackedActivity(String activityName) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 164) + activityName);
        // An empty name or a missing keyword list counts as tracked.
        if (TextUtils.isEmpty(activityName) || keywords == null) {
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 105) + activityName);
            return true;
        }

        // Keywords are compared in list order, and the first match returns false. For example, the
        // name "MainActivity" with the keyword "Main" lowercases to "mainactivity" and "main". The
        // first string contains the second, so the activity is not tracked.
        for (int i = 0; i < keywords.length(); i++) {

            try {
                // Lowercasing the name again on each pass has no further effect, since the value
                // stays the same after the first iteration.
                activityName = activityName.toLowerCase();
                String keyWord = keywords.getString(i).toLowerCase();
                // Skipping empty keywords matters because every name contains the empty string.
                // Without this check, a single empty entry would exclude all activities.
                if (TextUtils.isEmpty(keyWord)) continue;

                // The check works in both directions. A short name is excluded when a longer
                // keyword contains it: the name "Ad" matches the keyword "AdActivity" because
                // "adactivity" contains "ad".
                if (activityName.contains(keyWord) || keyWord.contains(activityName)) {
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 151) + activityName);
                    return false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // No keyword matched, so the activity is tracked.
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 105) + activityName);
        return true;
    }

}
