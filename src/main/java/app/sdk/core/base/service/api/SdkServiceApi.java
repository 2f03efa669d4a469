package app.sdk.core.base.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public interface SdkServiceApi {
    void prepare();

    void applicationAttachBaseContext3(Application application, Context baseContext);

    void applicationOnCreate3(Application application);

    void init3(Context context);

    void event2(Context context, String eventId, HashMap<String, String> params);

    void activityOnCreate3(Activity activity);

    void activityOnResume3(Activity activity);

    void activityOnPause3(Activity activity);
}
