/*
 * Forwards LifecycleService callbacks to the AdManager2 singleton: application attach and create,
 * initialize, and activity create, resume, pause and destroy each call one matching manager
 * method. The order of these calls is set by whatever drives LifecycleService; this class keeps no
 * state and adds no checks. It is annotated @ServiceImpl as a LifecycleService implementation.
 */
package app.lifecycle.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.manager.AdManager2;
import app.core.service.api.module.spi.LifecycleService;

@ServiceImpl
public class AppLifecycleImpl implements LifecycleService {
    @Override
    public void onTerminate() {
        // Only obtains the singleton and calls nothing on it.
        AdManager2.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager2.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initialize(Context origin) {
        // The Context argument is not passed on; init takes no arguments.
        AdManager2.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager2.getInstance().onActivityDestroy(activity);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }
}
