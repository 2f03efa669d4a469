/*
 * Contract an SDK service implements to follow the host app: preparation, application attach and
 * create, init with a context, named events with string parameters, and activity create, resume
 * and pause.
 */
package app.sdk.core.base.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public interface SdkServiceApi {
    void prepare();

    void applicationAttachBaseContext(Application application, Context baseContext);

    void applicationOnCreate(Application application);

    void init(Context context);

    void event(Context context, String eventId, HashMap<String, String> params);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);
}
