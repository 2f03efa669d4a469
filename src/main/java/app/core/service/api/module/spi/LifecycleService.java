/*
 * Groups application-level hooks (attach, create, terminate), an initialize that takes only a
 * Context, and per-activity create, resume, pause and destroy callbacks for an implementing module
 * to receive.
 */
package app.core.service.api.module.spi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module that follows the application's and the activities' lifecycle. */
public interface LifecycleService {
    void onTerminate();

    void onApplicationAttach(Application application, Context context);

    void onApplicationCreate(Application application);

    void initialize(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
