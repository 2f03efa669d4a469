/*
 * Forwards application and activity lifecycle callbacks to the shared PluginManager; resume and
 * pause also go to ReportManager. prepare only calls PluginManager.getInstance() and discards the
 * result.
 */
package app.plugin.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics3.PluginManager;
import app.config.remote.ReportManager;
import app.core.base.common.registry.service.PluginService;

/** Hands the app's start and activity callbacks to the tracking plugins. */
@ServiceImpl
public class PluginServiceImpl implements PluginService {

    @Override
    public void prepare() {
        PluginManager.getInstance();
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
        // The context argument is not passed on, because init takes none.
        PluginManager.getInstance().init();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
        // ReportManager is told after PluginManager on resume, and the same order holds on pause.
        ReportManager.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
        ReportManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PluginManager.getInstance().activityOnDestroy(activity);
    }
}
