package app.log.model;

import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ads.sdk.base.module.ModuleSupport;
import app.ads.sdk.core.runtime.AdController;
import app.ads.sdk.runtime.SdkManager;
import app.main.MainActivity;

/**
 * The app started as its host starts it (ReportClient's own attach stops at a hidden service name, so
 * the application is handed on here as it would be), with MainActivity launched on top.
 */
public final class RunningApp {
    public static MainActivity start() {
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
}
