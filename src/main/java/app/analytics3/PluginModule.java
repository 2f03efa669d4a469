package app.analytics3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.sdk.base.module.api.SdkModule;

/** Hands AdController's module callbacks to the tracking-plugin manager. */
public final class PluginModule implements SdkModule {

    @Override
    public void prepare() {
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        PluginManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onStart(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PluginManager.getInstance().activityOnDestroy(activity);
    }
}
