package app.main;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.ads.sdk.base.module.ModuleSupport;
import app.ads.sdk.core.runtime.AdController;
import app.ads.sdk.runtime.SdkManager;

/**
 * The app's start in its host: prints what the app logged and the view tree it shows. Run with
 * mvn -B -q test -pl libs,app -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * ReportClient's own attachBaseContext stops in ProcessUtils.isMainProcess, whose service name is one of
 * the hidden strings; so this hands the application to SdkManager, the modules and onApplicationCreate's
 * SdkManager part itself, then launches MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getSharedInstance().applicationAttachBaseContext(app, app);
        ModuleSupport.instance.init(app);
        AdController.notifyModules();
        SdkManager.getSharedInstance().applicationOnCreate(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("=== log ===");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg
                    + (item.throwable == null ? "" : " (" + item.throwable + ")"));
        }
        System.out.println("=== " + activity.getClass().getName() + " resumed, AdController enabled: "
                + AdController.enabled + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getId() == View.NO_ID ? "" : " #" + Integer.toHexString(view.getId()))
                + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (not visible)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
