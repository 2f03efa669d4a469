/*
 * Adapts a LifecycleService to SdkModule by forwarding each callback to the service method for the
 * same stage. Attach and application create pass straight through, onStart becomes initialize, and
 * the four activity callbacks become the service's activity methods. prepare does nothing. The
 * service is fixed at construction, and ModuleSupport builds this module only when a registry
 * lists a LifecycleService.
 */
package app.ads.sdk.base.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.sdk.base.module.api.SdkModule;
import app.core.service.api.module.spi.LifecycleService;

/** Hands AdController's module callbacks to a registered LifecycleService. */
public final class LifecycleModule implements SdkModule {

    public final LifecycleService service;

    public LifecycleModule(LifecycleService service) {
        this.service = service;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        service.onApplicationAttach(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        service.onApplicationCreate(application);
    }

    @Override
    public void onStart(Context context) {
        service.initialize(context);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        service.onActivityCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        service.onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        service.onActivityPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        service.onActivityDestroy(activity);
    }
}
