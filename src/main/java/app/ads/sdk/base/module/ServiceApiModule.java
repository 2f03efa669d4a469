/*
 * Adapts SdkServiceApi to SdkModule by calling the service method for each stage, with onStart
 * mapped to init and prepare passed on. onActivityDestroyed forwards nothing, unlike
 * LifecycleModule, so the service never learns of destroyed activities through this module.
 * ModuleSupport creates it only when a registry lists an SdkServiceApi.
 */
package app.ads.sdk.base.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.sdk.base.module.api.SdkModule;
import app.sdk.core.base.service.api.SdkServiceApi;

/** Hands AdController's module callbacks to a registered SdkServiceApi (the analytics service). */
public final class ServiceApiModule implements SdkModule {

    public final SdkServiceApi service;

    public ServiceApiModule(SdkServiceApi service) {
        this.service = service;
    }

    @Override
    public void prepare() {
        service.prepare();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        service.applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        service.applicationOnCreate(application);
    }

    @Override
    public void onStart(Context context) {
        service.init(context);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        service.activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        service.activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        service.activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
